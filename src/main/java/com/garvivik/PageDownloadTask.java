package com.garvivik;

import android.util.Log;

/**
 * Reports a successful load to the listener, which may be null, with an empty message.
 */
public class PageDownloadTask implements Runnable {
    public final Wedo1Page page;
    public final Wedo1PageListener listener;

    public PageDownloadTask(Wedo1Page page, Wedo1PageListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (listener != null) {
                listener.OnLoaded(true, "");
            }
        } catch (Exception e) {
            if (page.sdk.debug) {
                Log.e("WEDO1", e.toString());
            }
        }
    }
}
