/*
 * On click, reads the url entry from the shared page's semicolon-style adInfo and, when it is
 * present and non-empty, opens it through AdFileUtil under the QuitAD tag and logs it.
 */
package com.garvivik;

import android.util.Log;
import android.view.View;

/** Handles a click on the quit ad. */
public final class QuitAdClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String url = AdFileUtil.getSemicolonConfigValue(Wedo1Page.Share().adInfo, "url");
        if (url!=null && !url.isEmpty())
        {
                AdFileUtil.openMarketOrUrl(AdFileUtil.activity, url, "QuitAD");
                Log.i("WEDO1", "点击退出广告:"+url);
        }
        
    }
}
