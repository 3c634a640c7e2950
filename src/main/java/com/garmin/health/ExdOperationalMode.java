package com.garmin.health;

/**
 * FIT profile type ExdOperationalMode: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ExdOperationalMode {
    INVALID((short) 255);

    protected short value;

    ExdOperationalMode(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ExdOperationalMode fromValue(Short code) {
        for (ExdOperationalMode value : ExdOperationalMode.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
