package com.garvivik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Locale;

public class Wedo1MoreGames extends Activity {
    
    /**
     * The two plain pages are loaded when the Play Store is found, and the market pages when it is
     * not. The Zh pair is used when the locale country contains CN.
     */
    public static String urlEn = "http://m.mobile-games.example/android/moregames/en/index.html";
    public static String urlZh = "http://m.mobile-games.example/android/moregames/zh/index.html";
    public static String marketUrlEn = "http://m.mobile-games.example/android/moregames/en/market/index.html";
    public static String marketUrlZh = "http://m.mobile-games.example/android/moregames/zh/market/index.html";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        WebView webView = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.addView(webView, params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();

        // Whether the Google Play Store is installed
        boolean hasPlayStore = false;
        // Scans every installed package for com.android.vending and stops at the first match.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo info = packages.get(i);
            if (info.packageName.equals("com.android.vending")) {
                hasPlayStore = true;
                break;
            }
        }
        // An empty or other country falls through to the English pages.
        if (Locale.getDefault().getCountry().contains("CN")) {
            if (hasPlayStore) {
                webView.loadUrl(urlZh);
            } else {
                webView.loadUrl(marketUrlZh);
            }
        } else {
            if (hasPlayStore) {
                webView.loadUrl(urlEn);
            } else {
                webView.loadUrl(marketUrlEn);
            }
        }
        webView.setWebViewClient(new MoreGamesWebClient(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    
    public static int getLinkType(String link) {
        if (link.contains("http://")) {
            return 1;
        } else if (link.contains("market:")) {
            return 2;
        } else if (link.contains("close:")) {
            return 3;
        }
        return 0;
    }
    
    public void openExternalUrl(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            loadLinkAsync(view, url.replaceFirst("market://", "https://play.google.com/store/apps/"));
        }
    }
    
    /**
     * Starts a new LinkOpenThread with this activity and the URL.
     */
    public void loadLinkAsync(WebView view, String url) {
        new LinkOpenThread(this, url).start();
    }
    
}
