package com.garvivik;

import android.util.Log;

public class NotifyResultTypeOneTask implements Runnable {
    public final RedemptionResult result;
    public final Wedo1SDK sdk;

    public NotifyResultTypeOneTask(RedemptionResult result, Wedo1SDK sdk) {
        this.result = result;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        try {
            // Reports the result with type 1 and no reward. Listener exceptions are logged only in
            // debug mode.
            RedemptionManager.resultListener.OnResult(this.result.code, 1, null);
        } catch (Exception ex) {
            if (this.sdk.debug) {
                Log.e("WEDO1", ex.toString());
            }
        }
    }
}
