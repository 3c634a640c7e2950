package com.garmin.health;

/**
 * FIT profile type AcwrStatusFeedback: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum AcwrStatusFeedback {
    INVALID((short) 255);

    protected short value;

    AcwrStatusFeedback(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static AcwrStatusFeedback fromValue(Short code) {
        for (AcwrStatusFeedback value : AcwrStatusFeedback.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
