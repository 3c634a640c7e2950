/*
 * Snooze durations with short codes 0 to 3; fromCode scans values() and returns INVALID (255) when
 * nothing matches.
 */
package com.garmin.health;

public enum SnoozeDuration {
    OFF((short) 0),
    _10_MINUTES((short) 1),
    _20_MINUTES((short) 2),
    _30_MINUTES((short) 3),
    INVALID((short) 0xff);

    protected short code;

    /**
     * The argument is unboxed for ==, so null throws NullPointerException.
     */
    public static SnoozeDuration fromCode(Short code) {
        for (SnoozeDuration s : values()) {
            if (code == s.code) {
                return s;
            }
        }

        return INVALID;
    }

    public static String nameOf(SnoozeDuration snoozeDuration) {
        return snoozeDuration.name();
    }

    SnoozeDuration(short s) {
        code = s;
    }

    public short getCode() {
        return code;
    }
}
