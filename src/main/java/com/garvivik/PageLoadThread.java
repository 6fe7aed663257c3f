/*
 * Chooses one "full<n>" slot (n from 1 to 50) for page and downloads its image for the current
 * screen orientation. The "[fullmodel]" line picks the rule: 1 steps through page.count, 2 draws
 * by weight, and anything else picks a configured slot at random. The chosen config goes into
 * page.adInfo, and page.downloadAd fetches its "pic_v" or "pic_h" image. page.format is read right
 * after each downloadAd call, so that call must leave the format of the file it just fetched. When
 * no config is available, a PageFailTask is posted to page.handler, so the listener is called on
 * that handler's thread.
 */
package com.garvivik;

import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;

public class PageLoadThread extends Thread {

    public final Wedo1Page page;

    public PageLoadThread(Wedo1Page page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // No wait for sdk.cfg here: an absent config reads as mode 0 and, with no slots, ends
            // in a failure callback.
            String fullModel = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "fullmodel");
            int model;
            if (fullModel == null || fullModel.isEmpty()) {
                model = 0;
            } else {
                model = Integer.parseInt(fullModel.trim());
            }
            // 模式一 - 根据索引获取
            if (model == 1) {
                // Rotates through slots 1..50, wrapping to 1. Fifty tries visit every slot once,
                // so an empty config leaves page.adInfo unchanged.
                for (int i = 0; i < 50; i++) {
                    page.count++;
                    if (page.count > 50) {
                        page.count = 1;
                    }
                    String cfg = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "full" + page.count);
                    if (cfg != null && !cfg.isEmpty()) {
                        page.adInfo = cfg;
                        if (page.sdk.debug) {
                            Log.i("WEDO1", "插屏根据索引获取配置:" + cfg);
                        }
                        break;
                    }
                }
            }
            // 模式二
            else if (model == 2) {
                // 总权重
                long allWeight = 0;
                // A slot whose weight is missing or not an int adds nothing to the total.
                for (int n = 1; n <= 50; n++) {
                    String cfg = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "full" + n);
                    if (cfg != null && !cfg.isEmpty()) {
                        String weight = AdFileUtil.getSemicolonConfigValue(cfg, "weight");
                        if (weight == null || weight.isEmpty()) {
                            if (page.sdk.debug) {
                                Log.e("WEDO1", "插屏权重数值出错:" + cfg);
                            }
                            continue;
                        }
                        try {
                            allWeight = allWeight + Integer.parseInt(weight);
                        } catch (Exception e) {
                            if (page.sdk.debug) {
                                Log.e("WEDO1", "插屏权重数值出错:" + cfg);
                            }
                        }
                    }
                }
                // With no positive total, nothing is chosen and page.adInfo keeps its previous value.
                if (allWeight > 0) {
                    // The weighted draw runs over every weighted slot. Example: weights 2 and 6
                    // give a total of 8. A remainder of 5 skips slot one (5 >= 2, leaving 3) and
                    // picks slot two (3 < 6).
                    long hitWeight = System.currentTimeMillis() % allWeight;
                    for (int n = 1; n <= 50; n++) {
                        String cfg = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "full" + n);
                        if (cfg != null && !cfg.isEmpty()) {
                            try {
                                // A missing weight makes parseInt throw, and the catch skips that
                                // slot, which keeps the draw consistent with the total.
                                long weight = Integer.parseInt(AdFileUtil.getSemicolonConfigValue(cfg, "weight"));
                                if (hitWeight < weight) {
                                    page.count = n;
                                    page.adInfo = cfg;
                                    if (page.sdk.debug) {
                                        Log.i("WEDO1", "根据权重获取配置:" + cfg);
                                    }
                                    break;
                                }
                                hitWeight = hitWeight - weight;
                            } catch (Exception e) {
                                if (page.sdk.debug) {
                                    Log.i("WEDO1", e.toString());
                                }
                            }
                        }
                    }
                }
            }
            // 默认模式 - 随机获取
            else {
                ArrayList<Integer> slots = new ArrayList<>();
                for (int n = 1; n <= 50; n++) {
                    String cfg = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "full" + n);
                    if (cfg != null && !cfg.isEmpty()) {
                        slots.add(n);
                    }
                }
                // A missing slot is told to the listener here; for the other modes, below.
                if (slots.size() == 0) {
                    if (page.sdk.debug) {
                        Log.e("WEDO1", "插屏广告未配置");
                    }
                    page.handler.post(new PageFailTask(this));
                    return;
                }
                // The clock modulo the number of configured slots picks one. Example: with slots
                // [1, 4] and an odd millisecond count, index 1, slot 4, is chosen.
                page.count = slots.get((int) (System.currentTimeMillis() % slots.size()));
                page.adInfo = AdFileUtil.getBracketConfigValue(page.sdk.cfg, "full" + page.count);
                if (page.sdk.debug) {
                    Log.i("WEDO1", "插屏随机获取配置:" + page.adInfo);
                }
            }
            // In modes 1 and 2 an earlier adInfo may still be here, and then it is reused rather
            // than reported as missing.
            if (page.adInfo != null && !page.adInfo.isEmpty()) {
                String picUrl = AdFileUtil.getSemicolonConfigValue(page.adInfo, "pic_v");
                // Defaults to portrait and pic_v. If reading the configuration throws, that
                // default stands.
                int orientation = Configuration.ORIENTATION_PORTRAIT;
                try {
                    if (page.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        picUrl = AdFileUtil.getSemicolonConfigValue(page.adInfo, "pic_h");
                        orientation = Configuration.ORIENTATION_LANDSCAPE;
                    }
                } catch (Exception e) {
                    Log.e("WEDO1", e.toString());
                }
                // Only this first download gets the listener; the optional second download passes
                // null.
                page.adPath = page.downloadAd(picUrl, page.listener);
                // The other orientation's image is fetched only after this one succeeds, and only
                // when picHEnabled or picVEnabled allows it. Each path is paired with the
                // page.format read just after its own download.
                if (page.adPath.length() > 0) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        page.picVPath = page.adPath;
                        page.picVFormat = page.format;
                        if (page.picHEnabled) {
                            picUrl = AdFileUtil.getSemicolonConfigValue(page.adInfo, "pic_h");
                            page.picHPath = page.downloadAd(picUrl, null);
                            page.picHFormat = page.format;
                        }
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        page.picHPath = page.adPath;
                        page.picHFormat = page.format;
                        if (page.picVEnabled) {
                            picUrl = AdFileUtil.getSemicolonConfigValue(page.adInfo, "pic_v");
                            page.picVPath = page.downloadAd(picUrl, null);
                            page.picVFormat = page.format;
                        }
                    }
                }
            } else {
                // Reached when mode 1 or 2 found nothing and no earlier adInfo exists.
                page.handler.post(new PageFailTask(this));
            }
        } catch (Exception e) {
            // Any other exception ends the load with a log line and no listener callback.
            Log.e("WEDO1", e.toString());
        }
    }
}
