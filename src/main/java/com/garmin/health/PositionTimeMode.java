/*
 * Maps the position modes TIME and DISTANCE to codes 0 and 1, with INVALID at 255; fromCode scans
 * for a match and nameOf returns the name.
 */
package com.garmin.health;

public enum PositionTimeMode {
    TIME((short) 0),
    DISTANCE((short) 1),
    INVALID((short) 255);

    protected short code;

    public short getCode() {
        return this.code;
    }

    /**
     * Unmatched codes such as 2 return INVALID, and a null code throws NullPointerException on
     * unboxing.
     */
    public static PositionTimeMode fromCode(Short code) {
        for (PositionTimeMode value : PositionTimeMode.values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(PositionTimeMode value) {
        return value.name();
    }

    private PositionTimeMode(short value) {
        this.code = value;
    }
}
