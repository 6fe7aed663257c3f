/*
 * Negative-button handler for the redemption dialog: it dismisses the dialog and does nothing
 * else, whichever button index arrives.
 */
package com.garvivik;

import android.content.DialogInterface;

public class RedemptionCancelListener implements DialogInterface.OnClickListener {
    public RedemptionCancelListener(RedemptionDialogTask redemptionDialogTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
