/*
 * Starts the Wedo1MoreGames activity from sdk.activity. Any exception from startActivity, such as
 * ActivityNotFoundException, is caught and logged only when debug is on.
 */
package com.garvivik;

import android.content.Intent;
import android.util.Log;

/**
 * Starts the more-games page from the SDK's activity.
 */
public class Wedo1MoreGamesTask implements Runnable {

    public final Wedo1SDK sdk;

    public Wedo1MoreGamesTask(Wedo1SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        try {
            sdk.activity.startActivity(new Intent(sdk.activity, Wedo1MoreGames.class));
        } catch (Exception ex) {
            if (sdk.debug) Log.e("ADSDK", ex.toString());
        }
    }
}
