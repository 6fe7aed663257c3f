/*
 * Manages one full-screen picture ad in a shared instance. Init requires an initialized Wedo1SDK
 * and stores the context, the listener and a Handler. Load clears the current ad and starts
 * PageLoadThread. downloadAd caches a picture URL under its md5 name in the storage folder,
 * downloads only when that file is absent, and posts success or failure tasks for the listener.
 * Show posts PageShowTask once adPath is set. createDrawable, the native picture getters and
 * OpenAdUrl read the stored adPath, adInfo, isZip and format.
 */
package com.garvivik;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class Wedo1Page {
    
    public static Wedo1Page instance = null;
    public static Wedo1Page Share() {
        if (instance != null) {
            return instance;
        }
        instance = new Wedo1Page();
        return instance;
    }
    
    public Wedo1SDK sdk;
    public Wedo1PageListener listener;
    public Context context;
    public Handler handler;
    public int count = 0;
    /**
     * adInfo is a semicolon config string whose url key is read by OpenAdUrl and GetUrl. adPath is
     * the local picture file. If either is empty, IsReady is false.
     */
    public String adInfo = "";
    public String adPath = "";
    /**
     * isZip and format are set by downloadAd from the picture URL. The native picture getters
     * later overwrite format.
     */
    public boolean isZip = false;
    public String format = "";
    
    /**
     * The flags are stored by EnableNavitePic. GetNavitePicH and GetNavitePicV read the matching
     * paths and formats.
     */
    public boolean picHEnabled = false;
    public boolean picVEnabled = false;
    public String picHPath = "";
    public String picVPath = "";
    public String picHFormat = "";
    public String picVFormat = "";
    
    public Wedo1Page() {
        
    }
    
    /**
     * Returns false without storing anything if the SDK is not initialized. The Handler is bound
     * to the calling thread's Looper, so Init must run on a thread that has one; Show and
     * downloadAd post to it.
     */
    public boolean Init(Context ctx, Wedo1PageListener adListener) {
        sdk = Wedo1SDK.Share();
        if (!sdk.IsInit()) {
            if (sdk.debug) Log.i("ADSDK", "SDK未初始化成功，插屏广告初始化失败");
            return false;
        }
        if (sdk.debug) Log.i("ADSDK", "插屏广告开始初始化");
        context = ctx;
        listener = adListener;
        handler = new Handler();
        return true;
    }
    
    public boolean IsReady() {
        if (adInfo.isEmpty() || adPath.isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * Needs a context from Init and a non-empty SDK config, or it only logs. Clearing adInfo and
     * adPath first keeps IsReady false until the thread sets them again.
     */
    public void Load() {
        if (!sdk.IsInit() || sdk.cfg.isEmpty() ||  context == null) {
            Log.e("ADSDK", "SDK未初始化");
            return;
        }
        adInfo = "";
        adPath = "";
        picHPath = "";
        picVPath = "";
        format = "";
        new PageLoadThread(this).start();
    }
    
    /**
     * Posting runs the show task on the Init thread's looper, not on the caller's thread.
     */
    public void Show() {
        if (adPath == null || adPath.isEmpty()) {
            return;
        }
        handler.post(new PageShowTask(this));
    }
    
    public void OpenAdUrl(String adType) {
        String url = AdFileUtil.getSemicolonConfigValue(adInfo, "url");
        if (Wedo1SDK.Share().debug) {
            Log.i("ADSDK", "打开链接" + url);
        }
        if (url == null || url.isEmpty()) {
            if (sdk.debug) Log.e("ADSDK", "点击无链接全屏广告");
            return;
        }
        AdFileUtil.openMarketOrUrl(context, url, adType);
        if (sdk.debug) Log.i("ADSDK", "点击全屏广告:" + url);
    }

    public final String downloadAd(String picUrl, Wedo1PageListener adListener) {
        if (picUrl == null || picUrl.isEmpty()) {
            return "";
        }
        String linkLower = picUrl.toLowerCase();
        isZip = linkLower.endsWith("zip");
        if (!isZip) {
            int dot = linkLower.lastIndexOf('.');
            if (dot >= 0) {
                format = linkLower.substring(dot + 1);
            }
        }
        String fName = AdFileUtil.md5(picUrl);
        String locFile = AdFileUtil.getStoragePath(context) + File.separator + fName;
        if (new File(locFile).exists()) {
            handler.post(new PageDownloadSuccess(this, adListener));
            if (sdk.debug) Log.i("ADSDK", "插屏广告文件已存在:" + picUrl);
            return locFile;
        } else {
            if (!AdFileUtil.downloadFile(picUrl, locFile)) {
                if (sdk.debug) Log.e("ADSDK", "插屏下载广告文件出错:" + picUrl);
                handler.post(new PageLoadFailureTask(this, adListener, picUrl));
                return "";
            }
            handler.post(new PageDownloadSuccess(this, adListener));
            if (sdk.debug) Log.i("ADSDK", "插屏下载广告文件成功:" + picUrl);
        }
        return locFile;
    }
    
    /**
     * An archive tries ad.jpg, then ad.png, and may return null. A null result makes the callers'
     * getBitmap call throw; both Wedo1PageActivity and Wedo1SDK.Quit catch that.
     */
    public BitmapDrawable createDrawable() {
        BitmapDrawable ad;
        if (isZip) {
            ad = AdFileUtil.loadDrawableFromZip(adPath, "ad.jpg");
            if (ad == null) {
                ad = AdFileUtil.loadDrawableFromZip(adPath, "ad.png");
            }
        } else {
            ad = new BitmapDrawable(adPath);
        }
        return ad;
    }
    
    public void EnableNavitePic(boolean h, boolean v) {
        picHEnabled = h;
        picVEnabled = v;
    }
    
    public String GetNavitePicFormat() {
        return format;
    }
    
    /**
     * Reads from picHPath with the same archive or plain-file split as createDrawable. format ends
     * as the real entry type for archives, or as picHFormat otherwise, so GetNavitePicFormat is
     * meaningful only after this call.
     */
    public byte[] GetNavitePicH() {
        try {
            if (isZip) {
                byte[] result = AdFileUtil.readZipEntry(picHPath, "ad.jpg");
                if (result == null) {
                    result = AdFileUtil.readZipEntry(picHPath, "ad.png");
                    format = "png";
                } else {
                    format = "jpg";
                }
                return result;
            }
            format = picHFormat;
            try (FileInputStream input = new FileInputStream(picHPath)) {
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
     * Same as GetNavitePicH, but uses picVPath and picVFormat. Both getters write the one shared
     * format field, so it reflects whichever ran last.
     */
    public byte[] GetNavitePicV() {
        try {
            if (isZip) {
                byte[] result = AdFileUtil.readZipEntry(picVPath, "ad.jpg");
                if (result == null) {
                    result = AdFileUtil.readZipEntry(picVPath, "ad.png");
                    format = "png";
                } else {
                    format = "jpg";
                }
                return result;
            }
            format = picVFormat;
            try (FileInputStream input = new FileInputStream(picVPath)) {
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
     * Returns the lookup result as it is, with no empty-string fallback.
     */
    public String GetUrl() {
        return AdFileUtil.getSemicolonConfigValue(adInfo, "url");
    }
    
}
