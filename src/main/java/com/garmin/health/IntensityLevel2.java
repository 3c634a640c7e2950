/*
 * Maps intensity levels to short codes 0 through 5 plus 255, with fromCode scanning all constants
 * and returning INVALID for any other code.
 */
package com.garmin.health;

public enum IntensityLevel2 {

    UNKNOWN((short) 0),

    NONE((short) 1),

    SLIGHT((short) 2),

    MODERATE((short) 3),

    SIGNIFICANT((short) 4),

    SEVERE((short) 5),

    /**
     * An invalid entry. Indicates an error in parsing.
     */
    INVALID((short) 255);

    protected short code;

    /**
     * A null code throws NullPointerException on shortValue; for example, code 6 matches nothing
     * and yields INVALID.
     */
    public static IntensityLevel2 fromCode(Short code) {
        for (IntensityLevel2 intensityLevel : values()) {
            if (code.shortValue() == intensityLevel.code) {
                return intensityLevel;
            }
        }
        return INVALID;
    }

    public static String nameOf(IntensityLevel2 intensityLevel) {
        return intensityLevel.name();
    }

    IntensityLevel2(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
