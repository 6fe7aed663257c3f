/*
 * Reports a successful redemption to RedemptionManager's result listener with type 0 and the
 * reward; only if the listener returns true is the code appended to a newline-separated history in
 * the user_pre preferences.
 */
package com.garvivik;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SaveRedemptionCodeTask implements Runnable {
    public final RedemptionResult result;
    public final String reward;
    public final Wedo1SDK sdk;

    public SaveRedemptionCodeTask(RedemptionResult result, String reward, Wedo1SDK sdk) {
        this.result = result;
        this.reward = reward;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        try {
            // The code is saved only when the result listener returns true. Type 0 carries the
            // server's reward.
            if (RedemptionManager.resultListener.OnResult(this.result.code, 0, this.reward)) {
                SharedPreferences sp = this.sdk.activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE);
                String redemptionlog = sp.getString("redemptioncode", "");
                // A newline is added only when a history already exists, so entries never start
                // with a blank line; for example, history "A" plus code B stores "A\nB".
                if(redemptionlog.length()>0)
                {
                    redemptionlog += "\n";
                }
                sp.edit().putString("redemptioncode", redemptionlog + this.result.code).apply();
            }
        } catch (Exception e) {
            if (this.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
