package com.garmin.health;

/**
 * FIT profile type HndCalType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum HndCalType {
    INVALID((short) 255);

    protected short value;

    HndCalType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static HndCalType getByValue(Short code) {
        for (HndCalType value : HndCalType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
