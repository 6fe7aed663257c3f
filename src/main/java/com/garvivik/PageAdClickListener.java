/*
 * Forwards a view click to Wedo1PageActivity's static onAdClicked, passing the activity captured
 * at construction.
 */
package com.garvivik;

import android.view.View;

public class PageAdClickListener implements View.OnClickListener {
    public final Wedo1PageActivity activity;

    public PageAdClickListener(Wedo1PageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Wedo1PageActivity.onAdClicked(this.activity);
    }
}
