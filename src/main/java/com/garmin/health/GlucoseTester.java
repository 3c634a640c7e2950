package com.garmin.health;

/**
 * FIT profile type GlucoseTester: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum GlucoseTester {
    INVALID((short) 255);

    protected short value;

    GlucoseTester(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static GlucoseTester fromValue(Short code) {
        for (GlucoseTester value : GlucoseTester.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
