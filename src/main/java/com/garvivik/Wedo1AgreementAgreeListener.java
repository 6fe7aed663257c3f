/*
 * Handles the agree button of the user-agreement dialog. It sets wd1_user_agreement to true in the
 * "user_pre" preferences, closes the dialog it was built with, and reports true to the listener if
 * there is one.
 */
package com.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Records the accepted agreement in "user_pre", so it is not asked again, and tells the game.
 */
public class Wedo1AgreementAgreeListener implements View.OnClickListener {

    public final Wedo1SDK sdk;
    public final AlertDialog dialog;
    public final Activity act;
    public final Wedo1AgreementListener listener;

    public Wedo1AgreementAgreeListener(Wedo1SDK sdk, AlertDialog dialog, Activity act, Wedo1AgreementListener listener) {
        this.sdk = sdk;
        this.dialog = dialog;
        this.act = act;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // apply() writes to disk later but updates the in-memory preferences at once. A check made
        // right after this click therefore already sees the flag.
        act.getSharedPreferences("user_pre", Context.MODE_PRIVATE).edit().putBoolean("wd1_user_agreement", true).apply();
        dialog.dismiss();
        if (listener != null) {
            listener.OnResult(true);
        }
    }
}
