package com.garmin.health;

/**
 * Codes 0-11 follow the declaration order. 255 is INVALID.
 */
public enum ClimbingGradeSystem {
    YDS((short) 0),
    UIAA((short) 1),
    FRENCH((short) 2),
    BRITISH_ADJECTIVAL((short) 3),
    BRITISH_TECHNICAL((short) 4),
    EWBANK((short) 5),
    BRAZILIAN((short) 6),
    SAXON((short) 7),
    VERMIN((short) 8),
    FONT((short) 9),
    DANKYU((short) 10),
    YDS_PM((short) 11),
    INVALID((short) 255);

    protected short code;

    /**
     * Retrieve a ClimbingGradeSystem object from numeric code.
     *
     * @param value The numeric code.
     */
    public static ClimbingGradeSystem fromCode(Short value) {
        for (ClimbingGradeSystem e : values()) {
            // value is unboxed for the comparison, so a null code throws NullPointerException.
            // Unknown codes map to INVALID, never null.
            if (value == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    /**
     * Returns string representation of the ClimbingGradeSystem.
     *
     * @param value The object to convert to a string.
     */
    public static String nameOf(ClimbingGradeSystem value) {
        // A null argument throws NullPointerException.
        return value.name();
    }

    ClimbingGradeSystem(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
