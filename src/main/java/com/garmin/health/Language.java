package com.garmin.health;

/**
 * FIT profile type Language: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum Language {
    INVALID((short) 255);

    protected short code;

    Language(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static Language getByValue(Short code) {
        for (Language value : Language.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
