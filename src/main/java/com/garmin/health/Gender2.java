package com.garmin.health;

/**
 * FIT profile type Gender2: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum Gender2 {
    FEMALE((short) 0),
    INVALID((short) 255);

    protected short value;

    Gender2(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static Gender2 fromCode(Short code) {
        for (Gender2 value : Gender2.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
