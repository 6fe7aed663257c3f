/*
 * Shows the picture ad held by the shared Wedo1Page on a button, scaled to keep its aspect ratio
 * within the screen. It displays a countdown from 3, posts CountdownTask after one second, and
 * keeps the close button invisible at first. Once the views are set up it reports OnShowed(true).
 * If any step throws, it reports OnShowed(false) and finishes. Clicks go through the static
 * onAdClicked and closeAd helpers, which call the page listener.
 */
package com.garvivik;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Wedo1PageActivity extends Activity {
    
    public Wedo1SDK sdk = null;
    public Wedo1Page ad = null;
    /**
     * Created with the activity on the main thread, so posted countdown ticks run there.
     */
    public Handler handler = new Handler();
    public Runnable countdownRunnable = new CountdownTask(this);
    public int secondsLeft = 3;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = Wedo1SDK.Share();
        ad = Wedo1Page.Share();
        try {
            setContentView(R.layout.wd1page);
            BitmapDrawable drawable = ad.createDrawable();
            
            ImageButton fullBtn = findViewById(R.id.wd1full_ad);
            fullBtn.setBackgroundDrawable(drawable);
            float devWidth = getResources().getDisplayMetrics().widthPixels;
            float devHeight = getResources().getDisplayMetrics().heightPixels;
            float bmpWidth = drawable.getBitmap().getWidth();
            float bmpHeight = drawable.getBitmap().getHeight();
            // Fit-inside scaling example: a 1080x1920 screen has ratio 0.5625 and a 1200x800
            // picture has ratio 1.5. The picture is wider, so X stays 1 and Y becomes 0.5625/1.5 =
            // 0.375. A narrower picture shrinks X instead.
            float devRatio = devWidth / devHeight;
            float imgRatio = bmpWidth / bmpHeight;
            if (imgRatio > devRatio) {
                fullBtn.setScaleX(1.0f);
                fullBtn.setScaleY(devRatio / imgRatio);
            } else {
                fullBtn.setScaleX(imgRatio / devRatio);
                fullBtn.setScaleY(1.0f);
            }
            fullBtn.setOnClickListener(new PageAdClickListener(this));
            ImageButton closeBtn = findViewById(R.id.wd1full_close);
            closeBtn.setVisibility(View.INVISIBLE);
            closeBtn.setOnClickListener(new PageCloseClickListener(this));
            secondsLeft = 3;
            TextView cdTxt = findViewById(R.id.wd1full_cdtxt);
            cdTxt.setText(String.format("%d", secondsLeft));
            cdTxt.setVisibility(View.VISIBLE);
            // secondsLeft is reset to 3 before it is shown, and the first tick comes one second
            // later.
            handler.postDelayed(countdownRunnable, 1000);
            if (ad.listener != null) {
                ad.listener.OnShowed(true);
            }
        } catch (Exception ex) {
            if (sdk.debug) Log.e("ADSDK", ex.toString());
            if (ad.listener != null) {
                ad.listener.OnShowed(false);
            }
            finish();
        }
    }
    
    /**
     * The listener hears the click before the ad URL is opened with type FULL.
     */
    public static void onAdClicked(Wedo1PageActivity act) {
        if (act.ad.listener != null) {
            act.ad.listener.OnClicked();
        }
        act.ad.OpenAdUrl("FULL");
    }
    
    /**
     * finish only schedules the close, so OnDismissed runs while this activity still exists.
     */
    public static void closeAd(Wedo1PageActivity act) {
        act.finish();
        if (act.ad.listener != null) {
            act.ad.listener.OnDismissed();
        }
        if (act.sdk.debug) Log.i("ADSDK", "关闭全屏广告");
    }
    
}
