/*
 * Maps the wire codes 0 to 4 and 255 to alert durations; fromValue scans every constant, so
 * fromValue(3) gives VERY_LONG and an unlisted code such as 7 gives INVALID.
 */
package com.garmin.health;

/**
 * Duration of alert.
 */
public enum AlertDuration {

    SHORT((short) 0),
    MEDIUM((short) 1),
    LONG((short) 2),
    VERY_LONG((short) 3),
    INFINITE((short) 4),
    INVALID((short) 255);

    protected short value;

    public static AlertDuration fromValue(Short value) {
        for (AlertDuration enumValue : values()) {
            // The comparison unboxes the argument, so a null value throws NullPointerException.
            if (value == enumValue.value) {
                return enumValue;
            }
        }
        return INVALID;
    }

    public static String nameOf(AlertDuration enumValue) {
        return enumValue.name();
    }

    AlertDuration(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

}
