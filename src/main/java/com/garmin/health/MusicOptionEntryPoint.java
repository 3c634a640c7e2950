package com.garmin.health;

/**
 * FIT profile type MusicOptionEntryPoint: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum MusicOptionEntryPoint {
    INVALID((short) 255);

    protected short value;

    MusicOptionEntryPoint(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static MusicOptionEntryPoint fromValue(Short code) {
        for (MusicOptionEntryPoint value : MusicOptionEntryPoint.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
