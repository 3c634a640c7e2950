package com.garmin.health;

/**
 * FIT profile type BodyBatteryEventFeedback: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum BodyBatteryEventFeedback {
    INVALID((short) 255);

    protected short value;

    BodyBatteryEventFeedback(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static BodyBatteryEventFeedback fromValue(Short code) {
        for (BodyBatteryEventFeedback value : BodyBatteryEventFeedback.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
