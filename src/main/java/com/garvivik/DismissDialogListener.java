/*
 * Dialog button handler that dismisses whichever dialog delivered the click, whatever button was
 * pressed.
 */
package com.garvivik;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
