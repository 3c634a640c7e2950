package com.garmin.health;

/**
 * FIT profile type SleepLevel: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SleepLevel {
    INVALID((short) 255);

    protected short value;

    SleepLevel(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SleepLevel fromCode(Short code) {
        for (SleepLevel value : SleepLevel.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
