/*
 * Pairs each alert tone mode with a fixed short code; fromCode scans values() and returns INVALID
 * (255) for any unmatched code, and unboxing makes a null code throw NullPointerException.
 */
package com.garmin.health;

public enum AlertToneMode {
    NEVER((short) 0),
    ALWAYS((short) 1),
    ALWAYS_SINGLE_TONE((short) 2),
    ALWAYS_ALL_CLEAR((short) 3),
    ALWAYS_SINGLE_TONE_ALL_CLEAR((short) 4),
    INVALID((short) 255);

    protected short code;

    AlertToneMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public static AlertToneMode fromCode(Short code) {
        for(AlertToneMode f : AlertToneMode.values()) {
            if(code == f.code) { return f; }
        }
        return INVALID;
    }

    public static String toName(AlertToneMode typeEnum) {
        return typeEnum.name();
    }
}
