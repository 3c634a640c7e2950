/*
 * Maps climb result codes carried as shorts to enum constants and back. fromCode does a linear
 * scan over values() and returns INVALID when nothing matches.
 */
package com.garmin.health;

/**
 * Supported Climb Results.
 */
public enum ClimbResult {
    FAILURE((short) 0),
    SUCCESS((short) 1),
    CLIMB_ATTEMPTED((short) 2),
    CLIMB_COMPLETED((short) 3),
    INVALID((short)255);

    protected short code;

    /**
     * Codes 4 to 254 return INVALID, as does 255 itself. A null argument fails on unboxing before
     * any comparison.
     */
    public static ClimbResult fromCode(Short code) {
        for (ClimbResult obj : ClimbResult.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(ClimbResult value) {
        return value.name();
    }

    ClimbResult(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
