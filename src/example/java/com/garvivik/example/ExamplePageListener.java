package com.garvivik.example;

import com.garvivik.Wedo1Page;

/**
 * Shows the full-screen ad as soon as it is loaded, and prints what the library reports.
 */
public class ExamplePageListener implements com.garvivik.Wedo1PageListener {

    /**
     * Show is called only when ok is true. On failure the message is printed and nothing is shown.
     */
    public void OnLoaded(boolean ok, String msg) {
        System.out.println("OnLoaded(" + ok + ", \"" + msg + "\") url " + Wedo1Page.Share().GetUrl());
        if (ok) {
            Wedo1Page.Share().Show();
        }
    }

    public void OnShowed(boolean ok) {
        System.out.println("OnShowed(" + ok + ")");
    }

    public void OnClicked() {
        System.out.println("OnClicked()");
    }

    public void OnDismissed() {
        System.out.println("OnDismissed()");
    }
}
