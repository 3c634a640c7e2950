/*
 * Maps the short codes 0, 1 and 255 to heart rate sensor kinds, with lookup falling back to
 * INVALID.
 */
package com.garmin.health;

public enum HeartRateSensorType {
    WHR((short) 0),
    HRM((short) 1),
    INVALID((short) 255);

    public static HeartRateSensorType fromValue(Short value) {
        for (HeartRateSensorType f : HeartRateSensorType.values()) {
            // Unboxing the Short argument here means a null argument throws NullPointerException.
            if (value == f.getValue()) {
                return f;
            }
        }
        // Unmatched codes, for example 3, return INVALID.
        return HeartRateSensorType.INVALID;
    }

    public static String nameOf(HeartRateSensorType value) {
        return value.name();
    }

    public short getValue() {
        return value;
    }

    protected short value;

    private HeartRateSensorType(short value) {
        this.value = value;
    }
}
