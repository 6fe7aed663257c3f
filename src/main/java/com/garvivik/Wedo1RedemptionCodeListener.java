package com.garvivik;

/**
 * Told the answer for a redemption code: type 0 redeemed (reward is the server's answer; returning
 * true records the code), type 1 already redeemed on this device, type 2 refused.
 */
public interface Wedo1RedemptionCodeListener {

    /**
     * reward is null for types 1 and 2; the returned value only matters for type 0.
     */
    public boolean OnResult(String code, int type, String reward);

}
