package com.garvivik;

/**
 * Told whether the player accepted the user agreement.
 */
public interface Wedo1AgreementListener {

    /**
     * true after the agree button; false after deny, which also finishes the game's activity.
     */
    public void OnResult(boolean ok);

}
