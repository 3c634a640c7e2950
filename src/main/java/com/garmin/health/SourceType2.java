/*
 * Maps source codes to constants: 0 BUILT_IN, 1 PHONE, 255 INVALID. fromCode returns INVALID for
 * any other code and needs a non-null code, because the comparison unboxes it.
 */
package com.garmin.health;

public enum SourceType2 {
    BUILT_IN((short) 0),
    PHONE((short) 1),
    INVALID((short) 255);

    protected short code;

    public static SourceType2 fromCode(Short code) {
        for (SourceType2 type : SourceType2.values()) {
            if (code == type.code) { // catch the first one
                return type;
            }
        }
        return SourceType2.INVALID;
    }

    public static String nameOf(SourceType2 type) {
        return type.name();
    }

    SourceType2(short s) {
        this.code = s;
    }

    public short getCode() {
        return code;
    }
}
