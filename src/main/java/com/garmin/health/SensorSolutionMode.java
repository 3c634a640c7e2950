package com.garmin.health;

/**
 * Sensor solution mode
 */

public enum SensorSolutionMode {
    /**
     * Codes run contiguously from 0 to 6, with 255 reserved for INVALID.
     */
    FORCE_NO_SOLUTION((short)0),
    NO_SOLUTION((short)1),
    DR((short)2),
    TWO_D((short)3),
    THREE_D((short)4),
    TWO_D_DIFF((short)5),
    THREE_D_DIFF((short)6),

    /**
     * To be returned when an undefined value is found
     */
    INVALID((short)255);

    protected short code;

    /**
     * If value matches a known entry, return its associated enum value.
     * Otherwise return INVALID.
     * @param code the numeric value
     * @return Known value defined by the enum
     */
    public static SensorSolutionMode fromCode(Short code) {
        // Unboxing a null code throws NullPointerException. Codes 7 to 254 fall through to
        // INVALID.
        for (SensorSolutionMode supported_val : SensorSolutionMode.values()) {
            if (code == supported_val.code) {
                return supported_val;
            }
        }
        return INVALID;
    }

    /**
     * Returns the name of the given enum value.
     */
    public static String toName(SensorSolutionMode enum_value) {
        return enum_value.name();
    }
    SensorSolutionMode(short code) {this.code = code;}

    public short getCode() {
        return this.code;
    }
}
