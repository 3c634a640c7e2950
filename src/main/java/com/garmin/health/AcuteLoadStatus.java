/*
 * Acute load status codes 0 to 4; fromCode returns INVALID (255) for any code no constant holds.
 */
package com.garmin.health;

public enum AcuteLoadStatus {
    NONE((short) 0),
    LOW((short) 1),
    OPTIMAL((short) 2),
    HIGH((short) 3),
    VERY_HIGH((short) 4),
    INVALID((short) 255);

    protected short code;

    public static AcuteLoadStatus fromCode(Short code) {
        for (AcuteLoadStatus value : values()) {
            // The code must not be null, because shortValue unboxes it and a null code throws
            // NullPointerException.
            if (code.shortValue() == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(AcuteLoadStatus intensityLevel3) {
        return intensityLevel3.name();
    }

    AcuteLoadStatus(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
