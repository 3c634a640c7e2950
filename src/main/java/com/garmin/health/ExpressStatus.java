package com.garmin.health;

/**
 * FIT profile type ExpressStatus: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ExpressStatus {
    INVALID((short) 255);

    protected short value;

    ExpressStatus(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ExpressStatus fromValue(Short code) {
        for (ExpressStatus value : ExpressStatus.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
