/*
 * Speed unit codes. Each constant wraps a short code, and fromValue maps a code back to its
 * constant by a linear scan over values().
 */
package com.garmin.health;

/**
 * Units for speed values.
 */
public enum SpeedUnit {
    USE_SYSTEM((short) 0),
    MPH((short) 1),
    KMPH((short) 2),
    KNOTS((short) 3),
    INVALID((short) 255);

    protected short value;

    /**
     * An unmatched code such as 7 gives INVALID. A null argument throws NullPointerException when
     * it is unboxed for the comparison.
     */
    public static SpeedUnit fromValue(Short value) {
        for (SpeedUnit type : SpeedUnit.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String nameOf(SpeedUnit type) {
        return type.name();
    }

    SpeedUnit(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
