/*
 * Enum with ALWAYS at 0, NOT_NAVIGATING at 1 and INVALID at 255. fromValue returns the matching
 * constant, so 1 gives NOT_NAVIGATING and 5 gives INVALID.
 */
package com.garmin.health;

public enum NavigationMode {
    ALWAYS((short) 0),

    NOT_NAVIGATING((short) 1),

    INVALID((short) 255);

    public static NavigationMode fromValue(java.lang.Short value) {
        for (com.garmin.health.NavigationMode type : NavigationMode.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toLabel(NavigationMode navigationMode) {
        return navigationMode.name();
    }

    protected short value;

    NavigationMode(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
