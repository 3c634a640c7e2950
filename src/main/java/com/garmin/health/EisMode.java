package com.garmin.health;

/**
 * FIT profile type EisMode: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum EisMode {
    INVALID((short) 255);

    protected short value;

    EisMode(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static EisMode fromValue(Short code) {
        for (EisMode value : EisMode.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
