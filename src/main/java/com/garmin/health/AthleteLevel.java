package com.garmin.health;

/**
 * FIT profile type AthleteLevel: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum AthleteLevel {
    INVALID((short) 255);

    protected short value;

    AthleteLevel(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public short getValue() {
        return value;
    }

    public static AthleteLevel fromValue(Short code) {
        for (AthleteLevel value : AthleteLevel.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
