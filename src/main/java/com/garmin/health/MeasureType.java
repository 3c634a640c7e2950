/*
 * Maps the short codes 0, 1 and 255 to time, distance and an invalid marker; fromValue scans the
 * constants and falls back to INVALID.
 */
package com.garmin.health;

public enum MeasureType {
    TIME((short)0),
    DISTANCE((short)1),
    INVALID((short)255);
    protected short value;

    public static MeasureType fromValue(Short value) {
        for(MeasureType type : values()) {
            // value is unboxed here, so a null argument throws NullPointerException.
            if(value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toKey(MeasureType type) {
        return type.name();
    }
    private MeasureType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
