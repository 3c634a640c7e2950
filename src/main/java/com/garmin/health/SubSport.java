package com.garmin.health;

/**
 * FIT profile type SubSport: the codes the messages here use, and INVALID (255) for the rest. Code 0 is the FIT generic sub sport.
 */
public enum SubSport {
    GENERIC((short) 0),
    INVALID((short) 255);

    protected short value;

    SubSport(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SubSport fromValue(Short code) {
        for (SubSport value : SubSport.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
