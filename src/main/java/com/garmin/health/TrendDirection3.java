/*
 * Maps short codes to trend directions, with 255 meaning INVALID. fromCode falls back to INVALID
 * for any code it does not know.
 */
package com.garmin.health;

public enum TrendDirection3 {
    NO_RESULT((short) 0),
    DECREASING((short) 1),
    MAINTAINING((short) 2),
    INCREASING((short) 3),
    INVALID((short) 255);
    
    protected short code;

    public static TrendDirection3 fromCode(Short code) {
        for (TrendDirection3 directionStatus : values()) {
            // code is unboxed here, so a null argument throws NullPointerException. An unknown
            // value such as 7 matches nothing and returns INVALID.
            if (code.shortValue() == directionStatus.code) {
                return directionStatus;
            }
        }
        return INVALID;
    }

    public static String nameOf(TrendDirection3 state) {
        return state.name();
    }

    private TrendDirection3(short code2) {
        this.code = code2;
    }

    public short getCode() {
        return this.code;
    }
}
