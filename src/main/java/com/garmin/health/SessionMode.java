/*
 * Maps session mode codes 0, 1 and 2 to OPEN, EVENT and BENCHMARK; fromCode returns INVALID for
 * any other code and throws on null, since the Short is unboxed for comparison.
 */
package com.garmin.health;

public enum SessionMode {
    OPEN((short) 0),
    EVENT((short) 1),
    BENCHMARK((short) 2),
    INVALID((short) 255);

    protected short code;

    public static SessionMode fromCode(Short code) {
        for (SessionMode d : SessionMode.values()) {
            if (code == d.code) {
                return d;
            }
        }
        return SessionMode.INVALID;
    }
    public static String nameOf(SessionMode code) {
        return code.name();
    }

    SessionMode(short value) {
        code = value;
    }

    public short getCode() {
        return code;
    }
}
