package com.garvivik;

import android.util.Log;

public class NotifyResultTypeTwoTask implements Runnable {
    public final RedemptionResult result;
    public final Wedo1SDK sdk;

    public NotifyResultTypeTwoTask(RedemptionResult result, Wedo1SDK sdk) {
        this.result = result;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        try {
            // Reports the result with type 2 and no reward. Listener exceptions are logged only in
            // debug mode.
            RedemptionManager.resultListener.OnResult(this.result.code, 2, null);
        } catch (Exception ex) {
            if (this.sdk.debug) {
                Log.e("WEDO1", ex.toString());
            }
        }
    }
}
