/*
 * Builds and shows the redemption code dialog on the SDK's activity: an EditText for the code, a
 * submit button wired to RedemptionSubmitListener with that input and this task's ext, and a
 * cancel button that only dismisses.
 */
package com.garvivik;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Task that displays the redemption code dialog.
 */
public final class RedemptionDialogTask implements Runnable {
    public final Wedo1SDK sdk;
    /**
     * Extra string sent along with the entered code when the user submits.
     */
    public final String ext;
    
    public RedemptionDialogTask(Wedo1SDK sdk, String ext) {
        this.sdk = sdk;
        this.ext = ext;
    }
    
    @Override
    public void run() {
        try {
            EditText input = new EditText(this.sdk.activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.sdk.activity);
            builder.setTitle(R.string.wd1redemption_title_str);
            builder.setView(input);
            builder.setPositiveButton(R.string.wd1redemption_submit_str, new RedemptionSubmitListener(this, input));
            builder.setNegativeButton(R.string.wd1redemption_cancel_str, new RedemptionCancelListener(this));
            AlertDialog dialog = builder.create();
            
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

        } catch (Exception e) {
            if (this.sdk.debug) { 
            	Log.e("WEDO1",e.toString());
            }
            // Any failure while building or showing the dialog ends in a short error toast on the
            // activity of Wedo1SDK.Share(), not this.sdk.
            Toast.makeText(Wedo1SDK.Share().activity, R.string.wd1redemption_showerr_str, Toast.LENGTH_SHORT).show();
        }
    }
}
