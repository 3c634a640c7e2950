/*
 * Pairs each trend direction with a short code for conversion both ways. fromCode returns INVALID
 * for any code no constant holds.
 */
package com.garmin.health;

public enum TrendDirection {
    UNKNOWN((short) 0),
    DECREASING((short) 1),
    STEADY((short) 2),
    INCREASING((short) 3),
    INVALID((short) 255);

    protected short code;

    public static TrendDirection fromCode(Short code) {
        for (TrendDirection v : values()) {
            // A null argument throws NullPointerException when unboxed here; a code of 4 matches
            // nothing, so the loop ends and INVALID is returned.
            if (code == v.code) {
                return v;
            }
        }
        return INVALID;
    }

    public static String nameOf(TrendDirection stateValue) {
        return stateValue.name();
    }
    TrendDirection(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
