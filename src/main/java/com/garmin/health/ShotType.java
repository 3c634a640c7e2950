/*
 * Maps wire codes 0 to 6 to shot materials, with 255 as INVALID; fromValue returns the constant
 * whose code matches, so fromValue(5) gives NICKEL_PLATED_LEAD and 9 gives INVALID.
 */
package com.garmin.health;

/**
 * Type of shot used.
 */
public enum ShotType {

    LEAD((short) 0),
    STEEL((short) 1),
    BISMUTH((short) 2),
    TUNGSTEN((short) 3),
    IRON((short) 4),
    NICKEL_PLATED_LEAD((short) 5),
    COPPER_PLATED_LEAD((short) 6),
    INVALID((short) 255);

    protected short value;

    public static ShotType fromValue(Short value) {
        for (ShotType enumValue : values()) {
            if (value == enumValue.value) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Returns the constant's declared name, for example "STEEL".
     */
    public static String nameOf(ShotType enumValue) {
        return enumValue.name();
    }

    ShotType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

}
