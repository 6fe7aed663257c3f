/*
 * Counts down one second per run on the page activity's shared secondsLeft, showing the number and
 * reposting the activity's countdownRunnable; when it reaches zero it hides the countdown text and
 * shows the close button.
 */
package com.garvivik;

import android.view.View;
import android.widget.TextView;

public class CountdownTask implements Runnable {
    public final Wedo1PageActivity activity;

    public CountdownTask(Wedo1PageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.secondsLeft--;
        // At 0 it still reposts once; that next run drops secondsLeft to -1 and does nothing more.
        if (this.activity.secondsLeft >= 0) {
            ((TextView) this.activity.findViewById(R.id.wd1full_cdtxt)).setText(String.format("%d", this.activity.secondsLeft));
            this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000L);
        }
        if (this.activity.secondsLeft == 0) {
            this.activity.findViewById(R.id.wd1full_cdtxt).setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.wd1full_close).setVisibility(View.VISIBLE);
        }
    }
}
