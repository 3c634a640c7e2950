package com.garmin.health;

/**
 * FIT profile type ActivitySubtype: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ActivitySubtype {
    INVALID((short) 255);

    protected short value;

    ActivitySubtype(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ActivitySubtype fromValue(Short code) {
        for (ActivitySubtype value : ActivitySubtype.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
