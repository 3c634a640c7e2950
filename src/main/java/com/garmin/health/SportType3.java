/*
 * Maps short sport codes to three constants. fromCode scans values() for an equal code and returns
 * INVALID when none matches, so 1 gives CYCLING and 7 gives INVALID.
 */
package com.garmin.health;

public enum SportType3 {
    GENERIC((short) 0),
    CYCLING((short) 1),
    INVALID((short) 255);
    
    protected short code;

    public static SportType3 fromCode(Short s) {
        for (SportType3 type : values()) {
            // A null argument throws NullPointerException here.
            if (s.shortValue() == type.code) {
                return type;
            }
        }
        return INVALID;
    }

    public static String nameOf(SportType3 type) {
        return type.name();
    }

    private SportType3(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
