/*
 * Runnable that reports a failed load to a page listener by calling OnLoaded with false and a
 * fixed prefix followed by the stored message.
 */
package com.garvivik;

import android.util.Log;

/**
 * Task executed when a page fails to load.
 */
public class PageLoadFailureTask implements Runnable {
    public final Wedo1Page page;
    public final String message;
    public final Wedo1PageListener listener;
    
    public PageLoadFailureTask(Wedo1Page page, Wedo1PageListener listener, String message) {
        this.page = page;
        this.listener = listener;
        this.message = message;
    }
    
    @Override
    public void run() {
        try {
            // A null listener makes the run do nothing.
            if (this.listener != null) {
                this.listener.OnLoaded(false, "插屏下载广告文件出错:" + this.message);
            }
        } catch (Exception e) {
            // The page's sdk debug flag decides whether a listener exception is logged, so page
            // must be non-null here.
            if (this.page.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
