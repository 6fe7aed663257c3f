/*
 * Static helpers for the ad loaders. They pick a storage folder, parse two config formats
 * (bracketed lines and semicolon fields), download a URL into a file through a temporary copy, and
 * read images or raw bytes from zip archives. They also hash strings into hex names and open links
 * in the Play Store or a browser. IconLoadThread and PageLoadThread use the config parsers to find
 * a slot's settings, then md5 and getStoragePath to name the cache file that downloadFile fills.
 * The methods keep no state of their own, and most failures come back as null or false.
 */
package com.garvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * SDK广告文件工具
 */

public class AdFileUtil {

    public static Activity activity;

    /**
     * Prefers the app's external files directory. When that call throws, or returns null so that
     * getAbsolutePath throws, it falls back to the internal files directory. The loaders use this
     * folder for cached ad files.
     */
    public static String getStoragePath(Context context) {
        try {
            return context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Returns null when the archive cannot be opened or has no such entry. The bitmap is decoded
     * before the ZipFile closes.
     */
    public static BitmapDrawable loadDrawableFromZip(String zip, String entry) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry zipEntry = zipFile.getEntry(entry);
            if (zipEntry == null) {
                return null;
            }
            // The stream needs no close of its own: closing the ZipFile at the end of the try
            // block closes every stream opened from it.
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            return new BitmapDrawable(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a line-based config where each entry is a line that starts with a bracketed key. The
     * value is the rest of that line after the key, untrimmed, and the first matching line wins.
     * Example: key "iconmodel" and the line "[iconmodel]1" give "1". Returns null for null or
     * empty input, for no match, or when anything inside the try throws.
     */
    public static String getBracketConfigValue(String cfg, String key) {

        try {

            if (cfg == null || cfg.isEmpty()) {
                return null;
            }

            // 去\r
            cfg = cfg.replaceAll("\r", "");

            // 去UTF-8头
            if (cfg.getBytes()[0] == (byte) 0xEF && cfg.getBytes()[1] == (byte) 0xBB && cfg.getBytes()[2] == (byte) 0xBF) {
                // Checks for a leading byte order mark by its UTF-8 bytes. In the String it is one
                // char, so substring(1) drops it.
                cfg = cfg.substring(1);
            }

            String[] lines = cfg.split("\n");

            // The brackets make the match exact on the key: "icon1" becomes "[icon1]", which does
            // not match a line that starts with "[icon10]".
            key = "[" + key + "]";

            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith(key)) {
                    return lines[i].substring(key.length());
                }
            }

        } catch (Exception e) {

        }

        return null;

    }

    /**
     * Reads one value from fields separated by ';', each written as name=value. Matching on
     * "name=" keeps "pic" from matching "pic_v=...". The first matching field wins and its value
     * comes back untrimmed. Example: "pic=a.png;weight=3" with key "weight" gives "3". Returns
     * null for null or empty input or no match.
     */
    public static String getSemicolonConfigValue(String cfg, String key) {

        try {

            if (cfg == null || cfg.isEmpty()) {
                return null;
            }

            String[] fields = cfg.split(";");

            key = key + "=";

            for (int i = 0; i < fields.length; i++) {
                if (fields[i].startsWith(key)) {
                    return fields[i].substring(key.length());
                }
            }

        } catch (Exception e) {

        }

        return null;

    }

    /**
     * Fetches url with a GET into path + ".tmp". It then deletes any file at path and renames the
     * temporary file onto it, so an existing file at path is removed only after the whole body has
     * been read. Returns true after the rename step. On any exception it closes whatever was
     * opened, deletes the temporary file and returns false.
     */
    public static boolean downloadFile(String url, String path) {

        FileOutputStream os = null;
        HttpURLConnection connection = null;
        try {

            File file = new File(path + ".tmp");

            if (file.exists()) {
                file.delete();
            }

            os = new FileOutputStream(file);

            connection = (HttpURLConnection) new URL(url).openConnection();

            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", "0");

            connection.connect();

            InputStream is = connection.getInputStream();

            byte[] buffer = new byte[30 * 1024];
            int len = 0;

            // Copies the body in 30 KiB chunks until the stream reports its end.
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
            }

            is.close();
            os.close();

            connection.disconnect();

            file = new File(path);

            if (file.exists()) {
                file.delete();
            }

            file = new File(path + ".tmp");
            file.renameTo(new File(path));

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
            if (connection != null) connection.disconnect();
        }

        // Reached only on failure, because the success path returns from inside the try.
        File file = new File(path + ".tmp");
        file.delete();

        return false;

    }

    /**
     * Walks the archive entry by entry until a name equals entry. It then copies at most the size
     * recorded for that entry into a new array and ignores any further bytes. Returns null when no
     * entry matches or on any exception; an exception is also logged with the archive and entry
     * names.
     */
    public static byte[] readZipEntry(String zip, String entry) {
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                if (zipEntry.getName().contentEquals(entry)) {
                    break;
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            if (zipEntry != null) {
                // The array length comes from the entry header, and the copy loop stops once
                // offset reaches it.
                int size = (int) zipEntry.getSize();
                int offset = 0;
                byte[] data = new byte[size];
                byte[] chunk = new byte[1024];
                int length;
                while ((length = zipInputStream.read(chunk)) != -1) {
                    if (offset < size) {
                        for (int i = 0; i < length; i++) {
                            if (offset < size) {
                                data[offset++] = chunk[i];
                            } else {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                zipInputStream.closeEntry();
                return data;
            }
        } catch (Exception e) {
            Log.e("error", zip + " " + entry);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the MD5 of str's bytes, in the platform default charset, as 32 lowercase hex digits;
     * the loaders use it to turn an ad URL into a cache file name. Throws RuntimeException if the
     * digest cannot be created.
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());
        } catch (Exception e) {
            throw new RuntimeException("没有这个md5算法！");
        }

        //16是表示转换为16进制数
        String md5 = new BigInteger(1, digest).toString(16);

        //如果生成数字未满32位，需要前面补0
        for (int i = md5.length(); i < 32; i++) {
            // BigInteger drops leading zeros. A digest whose first byte is 0x0a prints as 31
            // digits, so one '0' is prepended here.
            md5 = "0" + md5;
        }

        return md5;
    }

    public static void openMarketOrUrl(Context context, String url, String medium) {
        try {
            Intent intent = null;
            if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packInfo = installedPackages.get(i);
                    if (packInfo.packageName.equals("com.android.vending")) {
                        url = url + "&referrer=" + "utm_source%3DWEDO1AD" + "%26utm_medium%3D" + context.getPackageName() + "%26utm_campaign%3D" + medium;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setPackage("com.android.vending");
                        break;
                    }
                }
            }
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            if (Wedo1SDK.Share().debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }

}
