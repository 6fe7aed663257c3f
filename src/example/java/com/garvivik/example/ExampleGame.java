package com.garvivik.example;

import android.app.Activity;
import android.os.Bundle;

import com.garvivik.Wedo1SDK;

/**
 * A game's part: starts the library with its app key when the game starts.
 */
public class ExampleGame extends Activity {

    public static String appKey = "demo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the library gets a fully created activity. The listener
        // keeps this game for the loads that follow.
        Wedo1SDK.Share().Init(this, new ExampleSDKListener(this), appKey, false);
    }
}
