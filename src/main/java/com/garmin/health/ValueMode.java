/*
 * Maps value modes to short codes: 0 minimum, 100 maximum, 254 auto and 255 INVALID. fromValue
 * returns INVALID for any other code, for example 50.
 */
package com.garmin.health;

public enum ValueMode {
    MINIMUM((short) 0),
    MAXIMUM((short) 100),
    AUTO((short) 254),
    INVALID((short) 255);
    
    protected short value;

    public static ValueMode fromValue(Short value) {
        for (ValueMode item : values()) {
            // A null argument throws NullPointerException on unboxing.
            if (value == item.value) {
                return item;
            }
        }
        return INVALID;
    }

    public static String nameOf(ValueMode type) {
        return type.name();
    }

    private ValueMode(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
