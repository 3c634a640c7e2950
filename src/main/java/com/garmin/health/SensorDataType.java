/*
 * Maps sensor data type codes to enum constants and back, returning INVALID for unmatched codes.
 */
package com.garmin.health;

/**
 * Supported Sensor Data Types.
 */
public enum SensorDataType {
    HEART_RATE((short) 0),
    SPEED((short) 1),
    CADENCE((short) 2),
    POWER((short) 3),
    INVALID((short)255);

    protected short code;

    /**
     * fromCode(3) returns POWER, and 4 returns INVALID. A null argument throws
     * NullPointerException on unboxing.
     */
    public static SensorDataType fromCode(Short code) {
        for (SensorDataType obj : SensorDataType.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(SensorDataType value) {
        return value.name();
    }

    SensorDataType(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
