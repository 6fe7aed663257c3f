/*
 * Keeps icon ad data for several numbered slots in one shared instance. Load sizes the parallel
 * arrays (adInfos, paths, fromArchive, formats) and starts IconLoadThread on this object. The
 * other methods read those arrays by slot index, and GetUrl, OpenAdUrl and GetDrawableRaw read
 * array lengths without a null check, so Load with a positive count must come first. Each adInfos
 * entry is a semicolon config string whose url key is used for clicks. paths and fromArchive say
 * where the picture file is, and GetDrawableRaw reads it.
 */
package com.garvivik;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;

public class Wedo1Icon {
    
    public static Wedo1Icon instance = null;
    /**
     * Returns the shared instance, creating it on the first call; later calls return that same
     * object.
     */
    public static Wedo1Icon Share() {
        if (instance != null) {
            return instance;
        }
        instance = new Wedo1Icon();
        return instance;
    }
    
    public Wedo1SDK sdk;
    public String[] adInfos;
    public String[] paths;
    public boolean[] fromArchive;
    public String[] formats;
    public Context context;
    public int count = 0;
    
    public Wedo1Icon() {
        
    }
    
    /**
     * A slot is ready only when both its config string and its path are non-null and non-empty. It
     * is also false before Load has allocated the arrays, or for an id at or past their length.
     */
    public boolean IsReady(int iconId) {
        if (adInfos == null) return false;
        if (paths == null) return false;
        if (adInfos.length <= iconId) return false;
        if (adInfos[iconId] == null) return false;
        if (paths[iconId] == null) return false;
        if (adInfos[iconId].isEmpty()) return false;
        if (paths[iconId].isEmpty()) return false;
        return true;
    }
    
    /**
     * A count of zero or less leaves the arrays as they were and starts no thread. The count
     * argument only sizes the arrays; it is not stored in the count field.
     */
    public void Load(Context ctx, int count) {
        sdk = Wedo1SDK.Share();
        context = ctx;
        if (count <= 0) return;
        adInfos = new String[count];
        paths = new String[count];
        fromArchive = new boolean[count];
        formats = new String[count];
        // The arrays are allocated before the thread starts, so readers see arrays of the new size
        // while slots are still null.
        new IconLoadThread(this).start();
    }
    
    /**
     * Gives an empty string rather than null for an unknown slot or a config without a url, so
     * callers need only test isEmpty.
     */
    public String GetUrl(int iconId) {
        if (adInfos.length <= iconId || adInfos[iconId] == null) {
            return "";
        }
        String url = AdFileUtil.getSemicolonConfigValue(adInfos[iconId], "url");
        if (url == null || url.isEmpty()) {
            return "";
        }
        return url;
    }
    
    /**
     * adType is passed through to openMarketOrUrl unchanged; a missing url only logs when debug is
     * on.
     */
    public void OpenAdUrl(int iconId, String adType) {
        if (adInfos.length <= iconId || adInfos[iconId] == null) {
            return;
        }
        String url = AdFileUtil.getSemicolonConfigValue(adInfos[iconId], "url");
        if (Wedo1SDK.Share().debug) {
            Log.i("ADSDK", "打开链接" + url);
        }
        if (url == null || url.isEmpty()) {
            if (sdk.debug) Log.e("ADSDK", "点击无链接ICON广告");
            return;
        }
        AdFileUtil.openMarketOrUrl(context, url, adType);
        if (sdk.debug) Log.i("ADSDK", "点击ICON广告:" + url);
    }
    
    /**
     * Archive slots try icon.jpg first and fall back to icon.png, recording which one in formats.
     * Plain files are read whole into a buffer sized from available(). Any exception gives null.
     */
    public byte[] GetDrawableRaw(int iconId) {
        if (fromArchive.length <= iconId) {
            return null;
        }
        try {
            if (fromArchive[iconId]) {
                byte[] result = AdFileUtil.readZipEntry(paths[iconId], "icon.jpg");
                if (result == null) {
                    result = AdFileUtil.readZipEntry(paths[iconId], "icon.png");
                    formats[iconId] = "png";
                } else {
                    formats[iconId] = "jpg";
                }
                return result;
            }
            try (FileInputStream input = new FileInputStream(paths[iconId])) {
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                return buffer;
            }
        } catch (Exception ex) {
            if (Wedo1SDK.Share().debug) Log.e("ADSDK", ex.toString());
        }
        return null;
    }
    
    /**
     * Returns null for a slot whose format was never recorded; for archive slots, GetDrawableRaw
     * records it, so call that first.
     */
    public String GetDrawableFormat(int iconId) {
        if (fromArchive.length <= iconId) {
            return "";
        }
        return formats[iconId];
    }
    
}
