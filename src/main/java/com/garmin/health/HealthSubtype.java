package com.garmin.health;

/**
 * FIT profile type HealthSubtype: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum HealthSubtype {
    INVALID((short) 255);

    protected short code;

    HealthSubtype(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static HealthSubtype fromCode(Short code) {
        for (HealthSubtype value : HealthSubtype.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
