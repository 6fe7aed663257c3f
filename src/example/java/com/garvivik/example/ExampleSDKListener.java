/*
 * On a failed init it only prints the message. On success it prints the "greeting" config value,
 * sets up and loads the full-screen ad against the stored game activity, and loads two icons. The
 * page listener shows the ad once it has loaded.
 */
package com.garvivik.example;

import com.garvivik.Wedo1Icon;
import com.garvivik.Wedo1Page;
import com.garvivik.Wedo1SDK;
import com.garvivik.Wedo1SDKListener;

/**
 * Once the config is in, loads the full-screen ad and two icons.
 */
public class ExampleSDKListener implements Wedo1SDKListener {

    public final ExampleGame game;

    public ExampleSDKListener(ExampleGame game) {
        this.game = game;
    }

    public void OnInited(boolean ok, String msg) {
        System.out.println("OnInited(" + ok + ", \"" + msg + "\")");
        if (!ok) {
            return;
        }
        System.out.println("GetCfg(\"greeting\") = " + Wedo1SDK.Share().GetCfg("greeting"));
        Wedo1Page.Share().Init(game, new ExamplePageListener());
        Wedo1Page.Share().Load();
        Wedo1Icon.Share().Load(game, 2);
    }
}
