package com.garmin.health;

/**
 * FIT profile type Handedness2: the codes the messages here use, and INVALID (255) for the rest. Codes follow the FIT side type (0 right, 1 left).
 */
public enum Handedness2 {
    RIGHT((short) 0),
    LEFT((short) 1),
    INVALID((short) 255);

    protected short code;

    Handedness2(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static Handedness2 getByValue(Short code) {
        for (Handedness2 value : Handedness2.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
