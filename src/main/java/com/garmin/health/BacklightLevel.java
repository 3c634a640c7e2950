/*
 * Maps each backlight level to a short code and back. fromCode checks every constant in
 * declaration order and returns INVALID (255) when no code matches.
 */
package com.garmin.health;

public enum BacklightLevel {
    AUTO((short) 0),
    HIGH((short) 1),
    LOW((short) 2),
    MEDIUM((short) 3),
    INVALID((short) 255);

    protected short code;

    private BacklightLevel(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    public static BacklightLevel fromCode(Short code) {
        for(BacklightLevel timeout: BacklightLevel.values()) {
            // The Short argument is unboxed for this comparison, so it must not be null.
            if(code == timeout.getCode()) {
                return timeout;
            }
        }
        return INVALID;
    }

    public static String toName(BacklightLevel backlightLevel) {
        return backlightLevel.name();
    }
}
