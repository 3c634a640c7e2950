/*
 * Maps size level codes 0 to 3 to enum constants, and fromCode returns INVALID for any code
 * without a match.
 */
package com.garmin.health;

public enum SizeLevel {
    NONE((short) 0),
    SMALL((short) 1),
    MEDIUM((short) 2),
    LARGE((short) 3),
    INVALID((short) 255);

    protected short code;

    public static SizeLevel fromCode(Short value) {
        for (SizeLevel sizeLevel : SizeLevel.values()) {
            // A null value is unboxed here and throws NullPointerException rather than yielding
            // INVALID.
            if (value == sizeLevel.code) {
                return sizeLevel;
            }
        }
        return INVALID;
    }

    public static String toName(SizeLevel sizeLevel) {
        return sizeLevel.name();
    }

    SizeLevel(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
