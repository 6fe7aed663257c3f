/*
 * Acts as the game for all four listener interfaces. It appends one string per callback to events
 * in arrival order, so tests can assert by index; for example, OnLoaded(true, "") becomes "loaded
 * true ". keepCode is the value the redemption callback returns. It starts true, so a redeemed
 * code gets stored, and tests set it to false to check that nothing is logged.
 */
package com.garvivik;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side in the tests: writes down each callback the library makes.
 */
public class Recorder implements Wedo1SDKListener, Wedo1PageListener, Wedo1AgreementListener, Wedo1RedemptionCodeListener {

    public final List<String> events = new ArrayList<>();
    public boolean keepCode = true;

    public void OnInited(boolean ok, String msg) {
        events.add("inited " + ok + " " + msg);
    }

    public void OnLoaded(boolean ok, String msg) {
        events.add("loaded " + ok + " " + msg);
    }

    public void OnShowed(boolean ok) {
        events.add("showed " + ok);
    }

    public void OnClicked() {
        events.add("clicked");
    }

    public void OnDismissed() {
        events.add("dismissed");
    }

    public void OnResult(boolean ok) {
        events.add("agreement " + ok);
    }

    public boolean OnResult(String code, int type, String reward) {
        events.add("code " + code + " " + type + " " + reward);
        return keepCode;
    }
}
