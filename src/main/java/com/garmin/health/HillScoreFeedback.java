package com.garmin.health;

/**
 * FIT profile type HillScoreFeedback: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum HillScoreFeedback {
    INVALID((short) 255);

    protected short value;

    HillScoreFeedback(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static HillScoreFeedback fromCode(Short code) {
        for (HillScoreFeedback value : HillScoreFeedback.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
