/*
 * Maps backlight mode codes 0 to 2 to constants, with INVALID for 255 and for any other code.
 */
package com.garmin.health;

public enum BacklightMode3 {
    OFF((short) 0),
    ON((short) 1),
    AFTER_SUNSET((short) 2),

    INVALID((short) 255);

    public static BacklightMode3 fromValue(Short value) {
        for (BacklightMode3 enumInstance : BacklightMode3.values()) {
            // The Short is unboxed for the comparison, so a null argument throws
            // NullPointerException.
            if (value == enumInstance.value) {
                return enumInstance;
            }
        }
        return BacklightMode3.INVALID;
    }

    public static String toName(BacklightMode3 type) {
        return type.name();
    }

    protected short value;

    private BacklightMode3(short val) {
        value = val;
    }

    public short getValue() {
        return value;
    }
}
