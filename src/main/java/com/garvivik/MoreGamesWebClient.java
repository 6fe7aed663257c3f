/*
 * A WebView client that routes each link the page tries to open by Wedo1MoreGames.getLinkType.
 * Type 2 goes to openExternalUrl, type 3 is dropped, and any other type goes to loadLinkAsync.
 */
package com.garvivik;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MoreGamesWebClient extends WebViewClient {

    public final Wedo1MoreGames games;

    public MoreGamesWebClient(Wedo1MoreGames games) {
        this.games = games;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (Wedo1MoreGames.getLinkType(url)) {
            case 2:
                games.openExternalUrl(view, url);
                break;
            case 3:
                break;
            default:
                games.loadLinkAsync(view, url);
                break;
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

}
