/*
 * Maps codes 0 ON, 1 OFF and 2 AUTO to constants, so OFF is not code 0; 255 and unknown codes give
 * INVALID.
 */
package com.garmin.health;

public enum OnOffAutoMode {
    ON((short) 0),
    OFF((short) 1),
    AUTO((short) 2),

    INVALID((short) 255);

    public static OnOffAutoMode fromValue(Short value) {
        for (OnOffAutoMode enumInstance : OnOffAutoMode.values()) {
            // Null input throws NullPointerException on unboxing.
            if (value == enumInstance.value) {
                return enumInstance;
            }
        }
        return OnOffAutoMode.INVALID;
    }

    public static String toName(OnOffAutoMode type) {
        return type.name();
    }

    protected short value;

    private OnOffAutoMode(short val) {
        value = val;
    }

    public short getValue() {
        return value;
    }
}
