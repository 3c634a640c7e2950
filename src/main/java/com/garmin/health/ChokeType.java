package com.garmin.health;

/**
 * FIT profile type ChokeType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ChokeType {
    INVALID((short) 255);

    protected short value;

    ChokeType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ChokeType fromValue(Short code) {
        for (ChokeType value : ChokeType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
