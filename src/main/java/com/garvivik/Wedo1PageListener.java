package com.garvivik;

/**
 * Callbacks the game gets for the full-screen ad's load, show, click and dismiss events.
 */
public interface Wedo1PageListener {

    /**
     * msg is empty on success and carries the reason when ok is false.
     */
    public void OnLoaded(boolean ok, String msg);

    public void OnShowed(boolean ok);

    public void OnClicked();

    public void OnDismissed();

}
