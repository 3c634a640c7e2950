/*
 * Maps navigation mode codes to enum constants, and fromCode returns INVALID (255) for any code
 * with no match.
 */
package com.garmin.health;

public enum NavigationMode2 {
    OFF((short) 0),
    NAUTICAL((short) 1),
    FISHING((short) 2),
    INVALID((short) 255);

    protected short code;

    public static NavigationMode2 fromCode(Short value) {
        for (NavigationMode2 navigationMode : NavigationMode2.values()) {
            // Unboxes value, so a null argument throws NullPointerException instead of returning
            // INVALID.
            if (value == navigationMode.code) {
                return navigationMode;
            }
        }
        return INVALID;
    }

    public static String toName(NavigationMode2 mode) {
        return mode.name();
    }

    NavigationMode2(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
