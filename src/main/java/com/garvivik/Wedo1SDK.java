/*
 * Shared entry point holding the initialized flag, debug switch, config string, Handler and host
 * activity, which Wedo1Page and Wedo1Icon reach through Share(). Init stores these and runs
 * WedoSDKInitTask on a new thread. GetCfg looks up keys in cfg using the bracket format. It also
 * builds the user-agreement dialog, skipped once user_pre records acceptance. The quit dialog
 * shows the loaded page ad with cancel and quit buttons when one is ready, and a plain titled
 * dialog otherwise.
 */
package com.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class Wedo1SDK {
    
    public static Wedo1SDK instance = null;
    public static Wedo1SDK Share() {
        if (instance != null) {
            return instance;
        }
        instance = new Wedo1SDK();
        return instance;
    }
    
    /**
     * initialized turns true as soon as Init runs, before the init thread finishes. IsInit
     * therefore does not mean cfg is loaded, which is why Wedo1Page.Load also checks that cfg is
     * non-empty.
     */
    public boolean initialized = false;
    public boolean debug = false;
    public String cfg = "";
    public Wedo1SDKListener listener;
    public Handler handler;
    public Activity activity;
    public String appKey;
    
    public Wedo1SDK() {
        
    }
    
    public boolean IsInit() {
        return initialized;
    }
    
    /**
     * A repeat call with the same key after init is ignored. A different key replaces the
     * activity, handler and listener and starts another init thread. The Handler binds to the
     * calling thread's Looper.
     */
    public void Init(Activity act, Wedo1SDKListener sdkListener, String key, boolean isDebug) {
        if (initialized && key.equals(appKey)) return;
        activity = act;
        initialized = true;
        debug = isDebug;
        if (debug) Log.i("ADSDK", "SDK开始初始化");
        handler = new Handler();
        listener = sdkListener;
        appKey = key;
        new Thread(new WedoSDKInitTask(this)).start();
    }
    
    /**
     * Before the init thread fills cfg, it is empty.
     */
    public String GetCfg(String key) {
        return AdFileUtil.getBracketConfigValue(cfg, key);
    }
    
    /**
     * Must follow Init, which creates the handler this posts to.
     */
    public void ShowMoreGames() {
        handler.post(new Wedo1MoreGamesTask(this));
    }
    
    /**
     * If wd1_user_agreement is already true, the listener gets true at once and no dialog appears.
     * requestWindowFeature must come before show. setContentView comes after show, so the custom
     * layout replaces the content AlertDialog installs when first shown. Any exception while
     * building the dialog reports false.
     */
    public void ShowUserAgreement(Activity act, String agrUrl, String privacyUrl, Wedo1AgreementListener agreementListener) {
        try {
            SharedPreferences sp = act.getSharedPreferences("user_pre", Context.MODE_PRIVATE);
            boolean accepted = sp.getBoolean("wd1_user_agreement", false);
            if (accepted) {
                if (agreementListener != null) {
                    agreementListener.OnResult(true);
                }
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            dialog.setContentView(R.layout.wd1agreement);
            TextView agrMsg1 = dialog.findViewById(R.id.wd1_agreement_show1);
            agrMsg1.setOnClickListener(new Wedo1AgreementShow1Listener(this, act, agrUrl));
            TextView agrMsg2 = dialog.findViewById(R.id.wd1_agreement_show2);
            agrMsg2.setOnClickListener(new Wedo1AgreementShow2Listener(this, act, privacyUrl));
            ImageButton deny = dialog.findViewById(R.id.btn_wd1agreement_deny);
            deny.setOnClickListener(new Wedo1AgreementDenyListener(this, act, agreementListener));
            ImageButton agree = dialog.findViewById(R.id.btn_wd1agreement_agree);
            agree.setOnClickListener(new Wedo1AgreementAgreeListener(this, dialog, act, agreementListener));
        } catch (Exception ex) {
            if (debug) Log.e("ADSDK", ex.toString());
            if (agreementListener != null) {
                agreementListener.OnResult(false);
            }
        }
    }
    
    /**
     * AdFileUtil.activity is set first because the ad dialog is built from it. The ad version
     * appears only when the page ad is ready and the caller passes true.
     */
    public void Quit(Activity act, boolean hasAdSession) {
        AdFileUtil.activity = act;
        Wedo1Page page = Wedo1Page.Share();
        if (page.IsReady() && hasAdSession) {
            AlertDialog dialog = null;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdFileUtil.activity);
                dialog = builder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                dialog.setContentView(R.layout.wd1quit);
                ImageButton fullBtn = dialog.findViewById(R.id.wd1quit_ad);
                BitmapDrawable drawable = page.createDrawable();
                fullBtn.setBackgroundDrawable(drawable);
                // Both device values are 1, so the picture is fitted into a square: an 800x400
                // picture (ratio 2) gets scale X 1 and Y 0.5.
                float devWidth = 1.0f;
                float devHeight = 1.0f;
                float bmpWidth = drawable.getBitmap().getWidth();
                float bmpHeight = drawable.getBitmap().getHeight();
                float devRatio = devWidth / devHeight;
                float imgRatio = bmpWidth / bmpHeight;
                if (imgRatio > devRatio) {
                    fullBtn.setScaleX(1.0f);
                    fullBtn.setScaleY(devRatio / imgRatio);
                } else {
                    fullBtn.setScaleX(imgRatio / devRatio);
                    fullBtn.setScaleY(1.0f);
                }
                fullBtn.setOnClickListener(new QuitAdClickListener());
                // The quit layout reuses the agreement button ids for its cancel and quit buttons.
                ImageButton cancelBtn = dialog.findViewById(R.id.btn_wd1agreement_deny);
                cancelBtn.setOnClickListener(new DismissDialogClickListener(dialog));
                ImageButton quitBtn = dialog.findViewById(R.id.btn_wd1agreement_agree);
                quitBtn.setOnClickListener(new ExitAppClickListener());
            } catch (Exception ex) {
                Log.e("ADSDK", ex.toString());
                // An ad picture that cannot be read gives the plain dialog in place of this one.
                if (dialog != null) dialog.dismiss();
                // Calling again with false always takes the plain branch, so this retry happens
                // once.
                Quit(act, false);
            }
        } else {
            // The positive button dismisses the dialog through DismissDialogListener, and the
            // negative button quits through ExitDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.wd1quit_title_str);
            builder.setPositiveButton(R.string.wd1quit_cancel_str, new DismissDialogListener());
            builder.setNegativeButton(R.string.wd1quit_quit_str, new ExitDialogListener());
            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
    }
    
    public void ShowRedemptionCodeDlg(Wedo1RedemptionCodeListener listener, String ext) {
        RedemptionManager.showDialog(listener, ext);
    }
    
}
