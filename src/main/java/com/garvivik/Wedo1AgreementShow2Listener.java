package com.garvivik;

import android.app.Activity;

/**
 * Opens the privacy policy page in a viewer, as the agreement link does.
 */
public class Wedo1AgreementShow2Listener extends Wedo1AgreementShow1Listener {

    public Wedo1AgreementShow2Listener(Wedo1SDK sdk, Activity act, String privacyUrl) {
        // Only the URL differs; the click is handled by the parent class.
        super(sdk, act, privacyUrl);
    }
}
