/*
 * Handles a link click in the agreement dialog. It passes the URL given at construction to
 * AdFileUtil.openMarketOrUrl with the tag "Agreement". The privacy-link subclass reuses this with
 * its own URL and the same tag.
 */
package com.garvivik;

import android.app.Activity;
import android.view.View;

/**
 * Opens the user agreement page in a viewer.
 */
public class Wedo1AgreementShow1Listener implements View.OnClickListener {

    public final Wedo1SDK sdk;
    public final Activity act;
    public final String url;

    public Wedo1AgreementShow1Listener(Wedo1SDK sdk, Activity act, String url) {
        this.sdk = sdk;
        this.act = act;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        AdFileUtil.openMarketOrUrl(act, url, "Agreement");
    }
}
