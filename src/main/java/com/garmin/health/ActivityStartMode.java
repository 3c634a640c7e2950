/*
 * Maps activity start mode byte codes to enum constants, with INVALID for 0xFF and for any
 * unmatched code.
 */
package com.garmin.health;

public enum ActivityStartMode {
    MANUAL((short)0x00),
    AUTO_MULTI_SPORT((short)0x01),
    INVALID((short)0xFF);

    protected short code;

    public static ActivityStartMode fromCode(final Short code) {
        for (ActivityStartMode item : ActivityStartMode.values()) {
            // A null code throws NullPointerException here; fromCode(2) finds no match and returns
            // INVALID.
            if (code.shortValue() == item.code) {
                return item;
            }
        }
        return INVALID;
    }

    public static String describe(ActivityStartMode item) {
        return item.name();
    }

    private ActivityStartMode(short value) {
        this.code = value;
    }

    public short getCode() {
        return this.code;
    }
}
