/*
 * Dialog button handler that finishes AdFileUtil's stored activity and then terminates the
 * process, whatever button was pressed.
 */
package com.garvivik;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
   
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdFileUtil.activity.finish();
        System.exit(0);
    }
}
