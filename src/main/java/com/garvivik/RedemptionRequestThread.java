/*
 * Checks one code with the server on its own thread and hands the outcome back to the main thread
 * through sdk.handler. The request path is RedemptionManager.url, then the app key, then the
 * form-encoded code, then an ext query. A 200 response has its whole body read as the reward. The
 * thread then posts the spinner dismissal, followed by either SaveRedemptionCodeTask or
 * NotifyResultTypeTwoTask.
 */
package com.garvivik;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server about one code off the main thread: 200 with the reward as its body means valid,
 * anything else refused.
 */
public class RedemptionRequestThread extends Thread {

    public final Wedo1SDK sdk;
    public final RedemptionResult result;
    public final String ext;

    public RedemptionRequestThread(Wedo1SDK sdk, RedemptionResult result, String ext) {
        this.sdk = sdk;
        this.result = result;
        this.ext = ext;
    }

    @Override
    public void run() {
        String reward = null;
        try {
            // URLEncoder uses form encoding, so spaces become "+". For example, the code "A B"
            // with ext "level 5" gives ".../redemption/<appKey>/A+B?ext=level+5". A null ext is
            // sent as "ext=".
            URL url = new URL(RedemptionManager.url + sdk.appKey + "/" + URLEncoder.encode(result.code, "UTF-8")
                    + "?ext=" + URLEncoder.encode(ext == null ? "" : ext, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Any status other than 200 leaves reward null and so counts as refused. So does any
            // exception along the way, including a network failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                // A 200 with an empty body gives the reward "". That value is not null, so the
                // code is still treated as valid.
                reward = os.toString("UTF-8");
            }
            connection.disconnect();
        } catch (Exception ex) {
            if (sdk.debug) Log.e("WEDO1", ex.toString());
        }
        // The dismissal is posted before the result. Posts to the same handler run in order, so
        // the spinner is gone before the game hears the answer.
        sdk.handler.post(new DismissSharedDialogTask());
        if (reward != null) {
            sdk.handler.post(new SaveRedemptionCodeTask(result, reward, sdk));
        } else {
            sdk.handler.post(new NotifyResultTypeTwoTask(result, sdk));
        }
    }
}
