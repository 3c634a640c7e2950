/*
 * Enum of shot outcomes, each carrying a short code; fromCode maps a code back to its constant.
 */
package com.garmin.health;

public enum ShotResult {
    USED((short)0),
    DISCARDED((short)1),
    OUT_OF_BOUNDS((short)2),
    LOST_BALL((short)3),
    UNPLAYABLE((short)4),
    INVALID((short)255);

    protected short code;

    /**
     * Scans all values in declaration order; a null code throws NullPointerException on unboxing,
     * and an unmatched code such as 5 returns INVALID.
     */
    public static ShotResult fromCode(Short code) {
        for (ShotResult value : values()) {
            if (code == value.getCode()) {
                return value;
            }
        }

        return INVALID;
    }


    public static String toName(ShotResult shotResult) {
        return shotResult.name();
    }


    ShotResult(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
