package com.garvivik;

import android.app.Activity;
import android.view.View;

/**
 * Tells the game the agreement was refused and finishes its activity; nothing is stored, so the
 * next call asks again.
 */
public class Wedo1AgreementDenyListener implements View.OnClickListener {

    public final Wedo1SDK sdk;
    public final Activity act;
    public final Wedo1AgreementListener listener;

    public Wedo1AgreementDenyListener(Wedo1SDK sdk, Activity act, Wedo1AgreementListener listener) {
        this.sdk = sdk;
        this.act = act;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener hears first. The game's activity is then finished whether or not a listener
        // was given. Nothing is written, so the dialog is asked again.
        if (listener != null) {
            listener.OnResult(false);
        }
        act.finish();
    }
}
