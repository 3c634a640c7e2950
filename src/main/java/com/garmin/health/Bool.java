package com.garmin.health;

/**
 * FIT bool: stored as an enum byte, 0 false, 1 true, 0xFF invalid.
 */
public enum Bool {
    FALSE((short) 0),
    TRUE((short) 1),
    INVALID((short) 255);

    public final short value;
    public final short code;

    Bool(short value) {
        this.value = value;
        this.code = value;
    }

    /**
     * Values other than 0 and 1 give INVALID; null gives null.
     */
    public static Bool fromValue(Short value) {
        if (value == null) {
            return null;
        }
        for (Bool b : values()) {
            if (b.value == value.shortValue()) {
                return b;
            }
        }
        return INVALID;
    }

    public static Bool fromCode(Short code) {
        return fromValue(code);
    }

    public static Bool getByValue(Short value) {
        return fromValue(value);
    }

    public short getCode() {
        return code;
    }

    public short getValue() {
        return value;
    }
}
