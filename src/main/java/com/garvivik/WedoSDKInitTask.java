package com.garvivik;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

/**
 * Fetches the app's config from cfgUrl + appKey into the cache, then reads the cached copy into
 * sdk.cfg. A failed fetch leaves the last good copy in place.
 */
public class WedoSDKInitTask implements Runnable {

    public static String cfgUrl = "http://m.mobile-games.example/android/cfg/";

    public final Wedo1SDK sdk;

    public WedoSDKInitTask(Wedo1SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        String url = cfgUrl + sdk.appKey;
        // The cache name is the MD5 of the full URL, so each app key and each cfgUrl keep a
        // separate copy.
        String cfgFile = AdFileUtil.getStoragePath(sdk.activity) + File.separator + AdFileUtil.md5(url);
        // A failed download is not fatal; the copy already cached, if any, is read below.
        if (!AdFileUtil.downloadFile(url, cfgFile) && sdk.debug) {
            Log.e("ADSDK", "配置下载出错:" + url);
        }
        // Stays empty if the file is missing or unreadable. An empty cached file also counts as
        // failure.
        String text = "";
        try {
            FileInputStream input = new FileInputStream(cfgFile);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            text = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            if (sdk.debug) Log.e("ADSDK", ex.toString());
        }
        // Set before the result is posted, so OnInited can already read the config.
        sdk.cfg = text;
        boolean ok = !text.isEmpty();
        sdk.handler.post(new InitResultTask(sdk, ok, ok ? "" : "SDK配置获取失败:" + url));
    }
}
