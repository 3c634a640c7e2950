package com.garmin.health;

/**
 * FIT profile type MusicCategory: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum MusicCategory {
    INVALID((short) 255);

    protected short value;

    MusicCategory(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static MusicCategory fromValue(Short code) {
        for (MusicCategory value : MusicCategory.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
