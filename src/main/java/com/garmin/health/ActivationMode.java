/*
 * Enum of activation modes with short codes; fromValue maps a code back to its constant and gives
 * INVALID when no code matches.
 */
package com.garmin.health;

public enum ActivationMode {
    MANUAL((short) 0),
    AUTOMATIC((short) 1),
    INVALID((short)0xFF);

    public static ActivationMode fromValue(Short value) {
        for (ActivationMode e : ActivationMode.values()) {
            // A null code is unboxed here, so it throws NullPointerException.
            if (value == e.value) return e;
        }
        return INVALID;
    }

    public static String describe (ActivationMode activationMode) {
        return activationMode.name();
    }

    protected short value;

    ActivationMode(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
