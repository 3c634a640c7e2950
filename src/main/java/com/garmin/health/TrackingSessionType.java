package com.garmin.health;

/**
 * FIT profile type TrackingSessionType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum TrackingSessionType {
    INVALID((short) 255);

    protected short value;

    TrackingSessionType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static TrackingSessionType fromValue(Short code) {
        for (TrackingSessionType value : TrackingSessionType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
