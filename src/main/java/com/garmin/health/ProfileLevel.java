/*
 * Maps profile levels to numeric codes and back, with 0xFF standing for INVALID.
 */
package com.garmin.health;

public enum ProfileLevel {
    STANDARD((short) 0),
    SHORT((short) 1),
    PREMIUM((short) 2),
    INVALID((short) 0xFF),;

    /**
     * 0xFF fits in a short as 255, so every code is kept as a positive number.
     */
    protected short value;

    ProfileLevel(short value) {
        this.value = value;
    }

    /**
     * Scans the constants in order and returns INVALID when no code matches; for example, 7 gives
     * INVALID.
     */
    public static ProfileLevel fromValue(Short value) {
        for (ProfileLevel profileLevel : ProfileLevel.values()) {
            if (value == profileLevel.value) {
                return profileLevel;
            }
        }
        return INVALID;
    }

    /**
     * The label is the constant's name, for example "PREMIUM".
     */
    public static String toLabel(ProfileLevel profileLevel) {
        return profileLevel.name();
    }

    public short getValue() {
        return value;
    }
}
