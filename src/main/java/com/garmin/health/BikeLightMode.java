package com.garmin.health;

/**
 * FIT profile type BikeLightMode: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum BikeLightMode {
    INVALID((short) 255);

    protected short value;

    BikeLightMode(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static BikeLightMode fromCode(Short code) {
        for (BikeLightMode value : BikeLightMode.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
