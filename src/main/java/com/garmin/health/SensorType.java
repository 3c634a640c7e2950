/*
 * Maps sensor types to short codes 0, 1, 2 and 255, with fromCode returning INVALID for any other
 * code.
 */
package com.garmin.health;

/**
 * Sensor types.
 */
public enum SensorType {

    SPEED((short) 0),

    POWER((short) 1),

    HEART_RATE((short) 2),

    /**
     * An invalid entry. Indicates an error in parsing.
     */
    INVALID((short) 255);

    protected short code;

    /**
     * Scans all four constants in order; a null code throws NullPointerException when shortValue
     * is called on it.
     */
    public static SensorType fromCode(Short code) {
        for (SensorType sensorType : values()) {
            if (code.shortValue() == sensorType.code) {
                return sensorType;
            }
        }
        return INVALID;
    }

    public static String nameOf(SensorType sensorType) {
        return sensorType.name();
    }

    SensorType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
