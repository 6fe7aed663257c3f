/*
 * Forwards a view click to Wedo1PageActivity's static closeAd, passing the activity captured at
 * construction.
 */
package com.garvivik;

import android.view.View;

public class PageCloseClickListener implements View.OnClickListener {
    public final Wedo1PageActivity activity;

    public PageCloseClickListener(Wedo1PageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Wedo1PageActivity.closeAd(this.activity);
    }
}
