/*
 * Maps OFF, ALL and RESTRICTED to codes 0, 1 and 2, with 255 as INVALID. fromCode returns INVALID
 * for any other code and throws NullPointerException on null.
 */
package com.garmin.health;

public enum PrivacyMode {

    OFF((short) 0),

    ALL((short) 1),

    RESTRICTED((short) 2),

    INVALID((short) 255);

    protected short code;

    public static PrivacyMode fromCode(Short code) {
        for (final PrivacyMode i : values()) {
            if (code == i.code) { return i; }
        }
        return PrivacyMode.INVALID;
    }

    public static String toName(PrivacyMode i) {
        return i.name();
    }

    private PrivacyMode(short code) { this.code = code; }
    public short getCode() { return this.code; }

}
