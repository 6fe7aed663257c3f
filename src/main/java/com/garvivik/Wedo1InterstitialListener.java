/*
 * Callbacks for load and display results, dismissal and clicks.
 */
package com.garvivik;

public interface Wedo1InterstitialListener {

    public void OnAdLoaded(boolean ok, String msg);

    public void OnAdShowed(boolean ok);

    public void OnAdDismissed();

    public void OnAdClicked();

}
