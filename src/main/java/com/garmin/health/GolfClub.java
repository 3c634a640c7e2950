package com.garmin.health;

/**
 * FIT profile type GolfClub: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum GolfClub {
    INVALID((short) 255);

    protected short value;

    GolfClub(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static GolfClub fromValue(Short code) {
        for (GolfClub value : GolfClub.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
