/*
 * Full-screen activity that shows the shared interstitial's image as a clickable button, scaled so
 * the image keeps its aspect ratio. At start the close button is hidden and a countdown label
 * shows 3. If setup completes, it reports OnAdShowed(true). If any step throws, it reports
 * OnAdShowed(false) and finishes. Clicks on the image go through handleClick, and the close button
 * goes through handleClose.
 */
package com.garvivik;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Wedo1InterstitialActivity extends Activity {
    public Wedo1SDK sdk = null;
    public Wedo1Interstitial interstitial = null;

    /**
     * Number shown in the countdown label; onCreate resets it to 3.
     */
    public int countdown = 3;

    public Handler handler = new Handler();
    /**
     * Runnable tied to this activity, first posted one second after the views are set up.
     */
    public Runnable countdownTask = new CountdownTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.sdk = Wedo1SDK.Share();
        this.interstitial = Wedo1Interstitial.Share();

        try {
            this.setContentView(R.layout.wd1interstitial);

            // If neither archive image loaded, this is null, and getBitmap below throws into the
            // catch, which reports failure.
            BitmapDrawable drawable = this.interstitial.loadDrawable();

            ImageButton fullBtn = this.findViewById(R.id.wd1full_ad);
            fullBtn.setBackgroundDrawable(drawable);

            {
                // Letterboxes the image by aspect ratio, e.g. a 2:1 image on a 0.5 screen gives
                // imgRatio 2, devRatio 0.5, so Y scales to 0.25 and width fills.
                float imgRatio = (float) drawable.getBitmap().getWidth()
                        / (float) drawable.getBitmap().getHeight();
                float devRatio = (float) getResources().getDisplayMetrics().widthPixels
                        / (float) getResources().getDisplayMetrics().heightPixels;
                if (imgRatio > devRatio) {
                    fullBtn.setScaleX(1);
                    fullBtn.setScaleY(devRatio / imgRatio);
                } else {
                    fullBtn.setScaleX(imgRatio / devRatio);
                    fullBtn.setScaleY(1);
                }
            }

            fullBtn.setOnClickListener(new ClickListener(this));

            ImageButton closeBtn = this.findViewById(R.id.wd1full_close);
            // The close button starts hidden while the countdown label is visible.
            closeBtn.setVisibility(View.INVISIBLE);
            closeBtn.setOnClickListener(new CloseListener(this));

            this.countdown = 3;
            TextView cdTxt = this.findViewById(R.id.wd1full_cdtxt);
            cdTxt.setText(String.format("%d", this.countdown));
            cdTxt.setVisibility(View.VISIBLE);
            this.handler.postDelayed(this.countdownTask, 1000);

            // Success is reported only after every view step has finished without throwing.
            this.interstitial.listener.OnAdShowed(true);
        } catch (Exception e){
            if (this.sdk.debug) {
                Log.e("WEDO1_AD", e.toString());
            }
            this.interstitial.listener.OnAdShowed(false);

            // Closes the activity so a failed ad does not stay on screen.
            this.finish();
        }
    }

    public static void handleClick(Wedo1InterstitialActivity act) {
        act.interstitial.listener.OnAdClicked();
        // The listener hears about the click before the link opens; "FULL" is the type passed on
        // to AdUtils.openUrl.
        act.interstitial.OpenAdUrl("FULL");
    }

    public static void handleClose(Wedo1InterstitialActivity act) {
        act.finish();
        // The dismissal callback fires after finish has been requested.
        act.interstitial.listener.OnAdDismissed();

        if (act.sdk.debug) {
            Log.i("WEDO1_AD", "关闭全屏广告");
        }
    }
}
