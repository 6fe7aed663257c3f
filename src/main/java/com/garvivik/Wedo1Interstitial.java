/*
 * Keeps one shared interstitial ad's state: the ad description string, where its image lives, and
 * that image's format. Init refuses to run until the shared SDK reports it is initialized;
 * otherwise it stores the context and listener and creates the handler. Load clears the ad fields
 * and starts a LoadAdTask, and IsReady stays false until both adInfo and cachePath are non-empty
 * again. Show posts a ShowAdTask to the handler made in Init, so Init must run first on a thread
 * with a looper.
 */
package com.garvivik;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class Wedo1Interstitial {
    /**
     * Created on the first Share call and then returned to every later caller.
     */
    public static Wedo1Interstitial instance;

    public Wedo1SDK sdk;

    public Context context;
    public Wedo1InterstitialListener listener;

    /**
     * Key-value text read through AdUtils.getValue, e.g. the "url" key; empty means no ad is held.
     */
    public String adInfo = "";

    /**
     * When fromArchive is true this is a directory holding ad.jpg or ad.png; otherwise it is the
     * path of one image file.
     */
    public String cachePath = "";
    public boolean fromArchive = false;
    /**
     * Set to "jpg" or "png" only by GetDrawableRaw in archive mode, and cleared by Load.
     */
    public String drawableFormat = "";
    public int state = 0;

    public Handler handler;

    public static Wedo1Interstitial Share() {
        if (instance != null) {
            return instance;
        }

        return (instance = new Wedo1Interstitial());
    }

    public String GetDrawableFormat() {
        return drawableFormat;
    }

    /**
     * When fromArchive, "ad.jpg" is tried first and "png" is assumed if it is absent, even if the
     * png read also fails.
     */
    public byte[] GetDrawableRaw() {
        byte[] bits = null;
        try {
            if (fromArchive) {
                bits = AdUtils.readBytes(cachePath, "ad.jpg");
                if (bits == null) {
                    bits = AdUtils.readBytes(cachePath, "ad.png");
                    drawableFormat = "png";
                } else {
                    drawableFormat = "jpg";
                }
            } else {
                File file = new File(cachePath);
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The buffer is sized from available() and filled by a single read call.
                    bits = new byte[stream.available()];
                    stream.read(bits);
                }
            }
        } catch (Exception e) {
            if (Wedo1SDK.Share().debug) {
                Log.e("WEDO1_AD", e.toString());
            }
            // Any read failure returns null, and the exception is logged only in debug mode.
            return null;
        }

        return bits;
    }

    /**
     * May return null if neither archive image loads; callers must cope with that.
     */
    public BitmapDrawable loadDrawable() {
        BitmapDrawable drawable = null;
        if (fromArchive) {
            drawable = AdUtils.loadDrawable(cachePath, "ad.jpg");
            if (drawable == null) {
                drawable = AdUtils.loadDrawable(cachePath, "ad.png");
            }
        } else {
            drawable = new BitmapDrawable(cachePath);
        }

        return drawable;
    }

    public void OpenAdUrl(String type) {
        String url = AdUtils.getValue(adInfo, "url");
        if (Wedo1SDK.Share().debug) {
            Log.i("WEDO1_AD", "打开链接" + url);
        }

        // A missing or empty url opens nothing and only writes a debug log.
        if (url != null && !url.isEmpty()) {
            AdUtils.openUrl(context, url, type);

            // Uses the sdk field set in Init, so Init must have run before this.
            if (sdk.debug) {
                Log.i("WEDO1_AD", "点击全屏广告:" + url);
            }
            return;
        }

        if (sdk.debug) {
            Log.e("WEDO1_AD", "点击无链接全屏广告");
        }
    }

    public boolean Init(Context ctx, Wedo1InterstitialListener adListener) {
        sdk = Wedo1SDK.Share();

        if (!sdk.initialized) {
            if (sdk.debug) {
                Log.i("WEDO1_AD", "SDK未初始化成功，插屏广告初始化失败");
            }
            return false;
        }

        if (sdk.debug) {
            Log.i("WEDO1_AD", "插屏广告开始初始化");
        }

        this.context = ctx;
        this.listener = adListener;
        // The handler binds to the calling thread's looper, and Show posts to it.
        this.handler = new Handler();

        return true;
    }

    public void Load() {
        // Besides initialization, the SDK also needs a non-empty appId; sdk is null unless Init
        // ran.
        if (!sdk.initialized || sdk.appId.isEmpty()) {
            Log.e("WEDO1_AD", "SDK未初始化");
            return;
        }

        // Clearing these fields makes IsReady false until they are set again.
        this.adInfo = "";

        this.cachePath = "";
        this.drawableFormat = "";

        new LoadAdTask(this).start();
    }

    public boolean IsReady() {
        return !adInfo.isEmpty() && !cachePath.isEmpty();

    }

    public void Show() {
        // With no image location, nothing is posted and no listener callback fires.
        if (cachePath == null || cachePath.isEmpty()) { //没有广告
            return;
        }

        handler.post(new ShowAdTask(this));
    }
}
