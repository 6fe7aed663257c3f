/*
 * Runs the redemption flow through static state shared with its helper tasks. showDialog keeps the
 * game's listener in resultListener and posts RedemptionDialogTask to the SDK's main handler.
 * submit posts a type-two answer for an empty code. It posts a type-one answer for a code already
 * listed under "redemptioncode" in the "user_pre" preferences. Any other code gets a spinner, kept
 * in dialog, and a RedemptionRequestThread that later posts the dismissal and the outcome.
 */
package com.garvivik;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Shows the redemption code dialog and checks an entered code: locally against the codes already
 * redeemed on this device, then with the server.
 */
public class RedemptionManager {

    public static String url = "http://m.mobile-games.example/android/redemption/";
    public static Wedo1RedemptionCodeListener resultListener;
    public static AlertDialog dialog;

    public static void showDialog(Wedo1RedemptionCodeListener listener, String ext) {
        Wedo1SDK sdk = Wedo1SDK.Share();
        resultListener = listener;
        sdk.handler.post(new RedemptionDialogTask(sdk, ext));
    }

    public static void submit(String code, String ext) {
        Wedo1SDK sdk = Wedo1SDK.Share();
        RedemptionResult result = new RedemptionResult(code);
        // An empty code never reaches the local log or the server. The game simply hears type 2
        // with the code "".
        if (code.isEmpty()) {
            sdk.handler.post(new NotifyResultTypeTwoTask(result, sdk));
            return;
        }
        String redemptionlog = sdk.activity.getSharedPreferences("user_pre", Context.MODE_PRIVATE).getString("redemptioncode", "");
        // The log holds one code per line and is matched line by line. With a log of "A\nAB", the
        // code "A" matches but "B" does not. A log of "" splits to [""], so only an empty code
        // could match it, and that case has already returned above.
        if (Arrays.asList(redemptionlog.split("\n")).contains(code)) {
            sdk.handler.post(new NotifyResultTypeOneTask(result, sdk));
            return;
        }
        // If ProgressDialog.show throws, the error is only logged and the request still starts. In
        // that case dialog keeps whatever value it held before.
        try {
            dialog = ProgressDialog.show(sdk.activity, null, null, true, false);
        } catch (Exception ex) {
            if (sdk.debug) Log.e("WEDO1", ex.toString());
        }
        new RedemptionRequestThread(sdk, result, ext).start();
    }
}
