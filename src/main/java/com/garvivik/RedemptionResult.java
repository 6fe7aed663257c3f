package com.garvivik;

/**
 * One redemption request: the code the player entered.
 */
public class RedemptionResult {

    /**
     * May be empty; submit answers an empty code without any request.
     */
    public final String code;

    public RedemptionResult(String code) {
        this.code = code;
    }
}
