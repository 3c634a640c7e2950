package com.garmin.health;

/**
 * FIT profile type GlucosePeriod: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum GlucosePeriod {
    INVALID((short) 255);

    protected short code;

    GlucosePeriod(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static GlucosePeriod fromCode(Short code) {
        for (GlucosePeriod value : GlucosePeriod.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
