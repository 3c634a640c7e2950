package com.garmin.health;

/**
 * FIT profile type Handedness: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum Handedness {
    INVALID((short) 255);

    protected short value;

    Handedness(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static Handedness fromCode(Short code) {
        for (Handedness value : Handedness.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
