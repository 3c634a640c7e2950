/*
 * Maps mode levels to short codes, 0 to 3 plus 255 for INVALID; fromValue turns a code back into a
 * level, and getValue returns the stored code.
 */
package com.garmin.health;

public enum ModeLevel {
    NO_CHANGE((short) 0),
    OFF((short) 1),
    LOW((short) 2),
    HIGH((short) 3),
    INVALID((short) 255);

    protected short value;

    /**
     * Linear scan over values() comparing codes, so any unmatched code, e.g. 7, yields INVALID
     * instead of throwing.
     */
    public static ModeLevel fromValue(Short value) {
        for (ModeLevel v : values()) {
            if (value == v.value) {
                return v;
            }
        }
        return INVALID;
    }

    public static String nameOf(ModeLevel value) {
        return value.name();
    }

    private ModeLevel(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
