/*
 * A Runnable that launches Wedo1PageActivity from page.context. setFlags replaces any flags with
 * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs. A failed launch is logged only in
 * debug mode.
 */
package com.garvivik;

import android.content.Intent;
import android.util.Log;

public class PageShowTask implements Runnable {

    public final Wedo1Page page;

    public PageShowTask(Wedo1Page page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(page.context, Wedo1PageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.context.startActivity(intent);
        } catch (Exception e) {
            if (Wedo1SDK.Share().debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
