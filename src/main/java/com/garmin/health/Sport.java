package com.garmin.health;

/**
 * FIT profile type Sport: the codes the messages here use, and INVALID (255) for the rest. Code 0 is the FIT generic sport.
 */
public enum Sport {
    GENERIC((short) 0),
    INVALID((short) 255);

    protected short value;

    Sport(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static Sport fromValue(Short code) {
        for (Sport value : Sport.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
