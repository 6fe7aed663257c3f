package com.garvivik;

import android.util.Log;

/**
 * Tells the game's SDK listener, on the main thread, whether the config is in.
 */
public class InitResultTask implements Runnable {

    public final Wedo1SDK sdk;
    public final boolean ok;
    public final String msg;

    public InitResultTask(Wedo1SDK sdk, boolean ok, String msg) {
        this.sdk = sdk;
        this.ok = ok;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Any exception from the game's listener is caught here and logged only in debug mode, so
        // it never escapes the main looper.
        try {
            if (sdk.debug) Log.i("ADSDK", "SDK初始化结果:" + ok);
            // With no listener the result is dropped, though cfg is already set.
            if (sdk.listener != null) {
                sdk.listener.OnInited(ok, msg);
            }
        } catch (Exception ex) {
            if (sdk.debug) Log.e("ADSDK", ex.toString());
        }
    }
}
