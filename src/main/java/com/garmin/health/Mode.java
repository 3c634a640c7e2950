/*
 * Pairs each mode with a short code, and fromValue maps a code back to its mode, returning INVALID
 * when no constant matches.
 */
package com.garmin.health;

public enum Mode {
    ONLY_DURING_ACTIVITIES((short) 0),
    OFF((short) 1),
    ON((short) 2),
    INVALID((short) 0xff);

    protected short value;

    Mode(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    public static String nameOf(Mode mode) {
        return mode.name();
    }

    public static Mode fromValue(Short mode) {
        for (Mode e : Mode.values()) {
            // Unboxing a null argument throws NullPointerException.
            if (mode.shortValue() == e.value) {
                return e;
            }
        }
        return Mode.INVALID;
    }
}
