/*
 * A Runnable that PageLoadThread posts on page.handler when no slot config is available. It
 * reports false with a failure message to the page's listener, if one is set.
 */
package com.garvivik;

import android.util.Log;

public class PageFailTask implements Runnable {

    public final PageLoadThread loader;

    public PageFailTask(PageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            if (loader.page.listener != null) {
                loader.page.listener.OnLoaded(false, "插屏广告未配置");
            }
        } catch (Exception e) {
            if (loader.page.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
