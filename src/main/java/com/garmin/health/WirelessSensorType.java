package com.garmin.health;

/**
 * FIT profile type WirelessSensorType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum WirelessSensorType {
    INVALID((short) 255);

    protected short value;

    WirelessSensorType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static WirelessSensorType fromValue(Short code) {
        for (WirelessSensorType value : WirelessSensorType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
