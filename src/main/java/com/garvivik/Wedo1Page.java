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
    public String url = "";
    public String adPath = "";
    public boolean isZip = false;
    public String format = "";
    
    public boolean picHEnabled = false;
    public boolean picVEnabled = false;
    public String picHPath = "";
    public String picVPath = "";
    public String picHFormat = "";
    public String picVFormat = "";
    
    public Wedo1Page() {
        
    }
    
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
        if (url.isEmpty() || adPath.isEmpty()) {
            return false;
        }
        return true;
    }
    
    public void Load() {
        if (!sdk.IsInit() || sdk.cfg.isEmpty() ||  context == null) {
            Log.e("ADSDK", "SDK未初始化");
            return;
        }
        url = "";
        adPath = "";
        picHPath = "";
        picVPath = "";
        format = "";
        new PageLoadThread(this).start();
    }
    
    public void Show() {
        if (adPath == null || adPath.isEmpty()) {
            return;
        }
        handler.post(new PageShowTask(this));
    }
    
    public void OpenAdUrl(String adType) {
        String tmpUrl = AdFileUtil.getSemicolonConfigValue(url, "url");
        if (Wedo1SDK.Share().debug) {
            Log.i("ADSDK", "打开链接" + tmpUrl);
        }
        if (tmpUrl == null || tmpUrl.isEmpty()) {
            if (sdk.debug) Log.e("ADSDK", "点击无链接全屏广告");
            return;
        }
        AdFileUtil.openMarketOrUrl(context, tmpUrl, adType);
        if (sdk.debug) Log.i("ADSDK", "点击全屏广告:" + tmpUrl);
    }

    public final String downloadAd(String zipUrl, Wedo1PageListener adListener) {
        if (zipUrl == null || zipUrl.isEmpty()) {
            return "";
        }
        String linkLower = zipUrl.toLowerCase();
        isZip = linkLower.endsWith("zip");
        if (!isZip) {
            int sp = linkLower.lastIndexOf('.');
            if (sp >= 0) {
                format = linkLower.substring(sp + 1);
            }
        }
        String fName = AdFileUtil.md5(zipUrl);
        String locFile = AdFileUtil.getStoragePath(context) + File.separator + fName;
        File f = new File(locFile);
        if (f.exists()) {
            handler.post(new PageDownloadSuccess(this, adListener));
            if (sdk.debug) Log.i("ADSDK", "插屏广告文件已存在:" + zipUrl);
            return locFile;
        } else {
            if (!AdFileUtil.downloadFile(zipUrl, locFile)) {
                if (sdk.debug) Log.e("ADSDK", "插屏下载广告文件出错:" + zipUrl);
                handler.post(new PageLoadFailureTask(this, adListener, zipUrl));
                return "";
            }
            handler.post(new PageDownloadSuccess(this, adListener));
            if (sdk.debug) Log.i("ADSDK", "插屏下载广告文件成功:" + zipUrl);
        }
        return locFile;
    }
    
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
            File f = new File(picHPath);
            try (FileInputStream ff = new FileInputStream(f)) {
                byte[] buffer = new byte[ff.available()];
                ff.read(buffer);
                return buffer;
            }
        } catch (Exception ex) {
            if (Wedo1SDK.Share().debug) Log.e("ADSDK", ex.toString());
        }
        return null;
    }
    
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
            File f = new File(picVPath);
            try (FileInputStream ff = new FileInputStream(f)) {
                byte[] buffer = new byte[ff.available()];
                ff.read(buffer);
                return buffer;
            }
        } catch (Exception ex) {
            if (Wedo1SDK.Share().debug) Log.e("ADSDK", ex.toString());
        }
        return null;
    }
    
    public String GetUrl() {
        String tmpUrl = AdFileUtil.getSemicolonConfigValue(url, "url");
        return tmpUrl;
    }
    
}
