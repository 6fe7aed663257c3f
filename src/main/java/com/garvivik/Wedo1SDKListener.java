package com.garvivik;

/**
 * Told once Init has fetched the app's config, or failed to.
 */
public interface Wedo1SDKListener {

    /**
     * Called on the main thread. msg is empty when ok, and otherwise names the config URL that
     * failed.
     */
    public void OnInited(boolean ok, String msg);

}
