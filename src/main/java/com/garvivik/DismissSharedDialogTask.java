/*
 * Runnable that dismisses the dialog held in RedemptionManager's static field when one is set,
 * logging any failure only in debug mode.
 */
package com.garvivik;

import android.util.Log;

public final class DismissSharedDialogTask implements Runnable {
    @Override
    public void run() {
        try {
            if (RedemptionManager.dialog != null) {
                RedemptionManager.dialog.dismiss();
            }
        } catch (Exception ex) {
            if (Wedo1SDK.Share().debug) {
            	Log.e("WEDO1",ex.toString());
            }
        }
    }
}
