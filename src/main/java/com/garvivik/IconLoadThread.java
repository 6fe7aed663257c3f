/*
 * A background job that makes one configured "icon<n>" slot (n from 1 to 50) ready on disk for
 * each entry of icon.adInfos. It checks once a second until sdk.initialized is set and sdk.cfg is
 * non-empty. The "[iconmodel]" line picks the rule: 1 steps through slots using icon.count, 2
 * draws by weight, and anything else draws at random. After choosing, it resolves the slot's "pic"
 * URL to a cached file, downloading it when absent. Results go into arrays indexed like adInfos.
 */
package com.garvivik;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs once per icon set: waits for SDK config, then fills adInfos, formats, fromArchive and paths
 * for each slot.
 */
public class IconLoadThread extends Thread {

    /**
     * The loop reads icon.sdk and icon.context and writes icon.count and the per-icon arrays in
     * place.
     */
    public final Wedo1Icon icon;

    public IconLoadThread(Wedo1Icon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {

        while (true) {

            // The condition is not re-checked after loading: once both parts hold, one pass runs
            // and the break below ends the thread.
            if (!icon.sdk.initialized || icon.sdk.cfg.isEmpty()) {

                try {
                    if (icon.sdk.debug) {
                        Log.i("WEDO1", "Icon Load Waiting...");
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    if (icon.sdk.debug) {
                        Log.e("WEDO1", e.toString());
                    }
                }

            } else {

                String iconModel = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "iconmodel");
                int model;
                if (iconModel == null || iconModel.isEmpty()) {
                    model = 0;
                } else {
                    model = Integer.parseInt(iconModel.trim());
                }
                // Holds slots already given to an earlier icon in this pass. Mode 2 and the
                // default mode skip them, so icons get different slots while free ones remain.
                // Mode 1 does not use this list.
                ArrayList<Integer> takenSlots = new ArrayList<>();
                for (int i = 0; i < icon.adInfos.length; i++) {
                    // 模式一 - 根据索引获取
                    if (model == 1) {
                        // Each icon takes the next configured slot after icon.count. The counter
                        // persists across loads and wraps from 50 to 1.
                        for (int k = 0; k < 50; k++) {
                            icon.count++;
                            if (icon.count > 50) {
                                icon.count = 1;
                            }
                            // Fifty steps visit each slot once, so a config with no icon slots
                            // leaves adInfos[i] as it was.
                            String cfg = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "icon" + icon.count);
                            if (cfg != null && !cfg.isEmpty()) {
                                icon.adInfos[i] = cfg;
                                if (icon.sdk.debug) {
                                    Log.i("WEDO1", "ICON根据索引获取配置:" + icon.adInfos[i]);
                                }
                                break;
                            }
                        }
                    }
                    // 模式二
                    else if (model == 2) {
                        // 总权重
                        long allWeight = 0;
                        // The first pass sums the weights of untaken slots. A slot with no weight
                        // field, or a weight that does not parse as an int, adds nothing.
                        for (int n = 1; n <= 50; n++) {
                            boolean taken = false;
                            for (int k = 0; k < takenSlots.size(); k++) {
                                if (takenSlots.get(k) == n) {
                                    taken = true;
                                    break;
                                }
                            }
                            if (taken) {
                                continue;
                            }
                            String cfg = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "icon" + n);
                            if (cfg != null && !cfg.isEmpty()) {
                                String weight = AdFileUtil.getSemicolonConfigValue(cfg, "weight");
                                if (weight == null || weight.isEmpty()) {
                                    if (icon.sdk.debug) {
                                        Log.e("WEDO1", "ICON权重数值出错:" + cfg);
                                    }
                                    continue;
                                }
                                try {
                                    allWeight = allWeight + Integer.parseInt(weight);
                                } catch (Exception e) {
                                    if (icon.sdk.debug) {
                                        Log.e("WEDO1", "ICON权重数值出错:" + cfg);
                                    }
                                }
                            }
                        }
                        // With no positive total, no slot is picked and adInfos[i] keeps whatever
                        // it held.
                        if (allWeight > 0) {
                            // Weighted draw: the clock gives a point in [0, allWeight), and slots
                            // are walked, subtracting each weight, until the point falls inside
                            // one. Example: weights 3 and 5 give allWeight 8. A point of 6 passes
                            // slot one (6 >= 3, leaving 3) and lands in slot two (3 < 5).
                            long hitWeight = System.currentTimeMillis() % allWeight;
                            for (int n = 1; n <= 50; n++) {
                                String cfg = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "icon" + n);
                                if (cfg != null && !cfg.isEmpty()) {
                                    try {
                                        boolean taken = false;
                                        for (int k = 0; k < takenSlots.size(); k++) {
                                            if (takenSlots.get(k) == n) {
                                                taken = true;
                                                break;
                                            }
                                        }
                                        if (taken) {
                                            continue;
                                        }
                                        // A missing or non-numeric weight throws here, and the
                                        // catch skips that slot, just as the sum above left it
                                        // out.
                                        long weight = Integer.parseInt(AdFileUtil.getSemicolonConfigValue(cfg, "weight"));
                                        if (hitWeight < weight) {
                                            icon.count = n;
                                            icon.adInfos[i] = cfg;
                                            takenSlots.add(icon.count);
                                            if (icon.sdk.debug) {
                                                Log.i("WEDO1", "根据ICON权重获取配置:" + cfg);
                                            }
                                            break;
                                        }
                                        hitWeight = hitWeight - weight;
                                    } catch (Exception e) {
                                        if (icon.sdk.debug) {
                                            Log.i("WEDO1", e.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 默认模式 - 随机获取
                    else {
                        // Every configured slot not yet taken is a candidate. Example: with
                        // candidates [2, 5, 9] and a time whose remainder by 3 is 1, slot 5 is
                        // chosen. With no candidates, adInfos[i] is left unchanged.
                        ArrayList<Integer> freeSlots = new ArrayList<>();
                        for (int n = 1; n <= 50; n++) {
                            boolean taken = false;
                            for (int k = 0; k < takenSlots.size(); k++) {
                                if (takenSlots.get(k) == n) {
                                    taken = true;
                                    break;
                                }
                            }
                            if (taken) {
                                continue;
                            }
                            String cfg = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "icon" + n);
                            if (cfg != null && !cfg.isEmpty()) {
                                freeSlots.add(n);
                            }
                        }
                        if (freeSlots.size() != 0) {
                            icon.count = freeSlots.get((int) (System.currentTimeMillis() % freeSlots.size()));
                            icon.adInfos[i] = AdFileUtil.getBracketConfigValue(icon.sdk.cfg, "icon" + icon.count);
                            takenSlots.add(icon.count);
                            if (icon.sdk.debug) {
                                Log.i("WEDO1", "icon随机获取配置:" + icon.adInfos[i]);
                            }
                        }
                    }
                    if (icon.adInfos[i] != null && !icon.adInfos[i].isEmpty()) {
                        String pic = AdFileUtil.getSemicolonConfigValue(icon.adInfos[i], "pic");
                        if (pic != null && !pic.isEmpty()) {
                            String lowerPic = pic.toLowerCase();
                            // A pic ending in "zip", in any case, is marked as an archive and gets
                            // no format. Otherwise the format is the lowercased text after the
                            // last dot, such as "png" for ".../A.PNG". With no dot, formats[i] is
                            // left alone.
                            icon.fromArchive[i] = lowerPic.endsWith("zip");
                            if (!icon.fromArchive[i]) {
                                int index = lowerPic.lastIndexOf('.');
                                if (index >= 0) {
                                    icon.formats[i] = lowerPic.substring(index + 1);
                                }
                            }
                            // The cache name is the MD5 of the pic URL, so the same URL maps to
                            // the same file and is fetched once. A failed download leaves paths[i]
                            // as it was.
                            String fileName = AdFileUtil.md5(pic);
                            String iconFile = AdFileUtil.getStoragePath(icon.context) + File.separator + fileName;
                            if (new File(iconFile).exists()) {
                                icon.paths[i] = iconFile;
                                if (icon.sdk.debug) {
                                    Log.i("WEDO1", "ICON广告文件已存在:" + pic);
                                    Log.i("WEDO1", "临时文件:" + iconFile);
                                }
                            } else if (AdFileUtil.downloadFile(pic, iconFile)) {
                                icon.paths[i] = iconFile;
                                if (icon.sdk.debug) {
                                    Log.i("WEDO1", "ICON下载广告文件成功:" + pic);
                                    Log.i("WEDO1", "临时文件:" + iconFile);
                                }
                            } else {
                                if (icon.sdk.debug) {
                                    Log.e("WEDO1", "ICON下载广告文件出错:" + pic);
                                    Log.i("WEDO1", "临时文件:" + iconFile);
                                }
                            }
                        }
                    }
                }

                // Leaves the wait loop after the single load pass.
                break;

            }

        }


    }
}
