/*
 * View click handler that dismisses the AlertDialog given at construction.
 */
package com.garvivik;

import android.app.AlertDialog;
import android.view.View;

/** Closes a dialog. */
public final class DismissDialogClickListener implements View.OnClickListener {
    
	/**
	 * Must be non-null by the time a click arrives, since onClick calls dismiss on it directly.
	 */
	public final AlertDialog dialog;
    public DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
