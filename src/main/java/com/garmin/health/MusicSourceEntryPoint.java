package com.garmin.health;

/**
 * FIT profile type MusicSourceEntryPoint: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum MusicSourceEntryPoint {
    INVALID((short) 255);

    protected short value;

    MusicSourceEntryPoint(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static MusicSourceEntryPoint fromValue(Short code) {
        for (MusicSourceEntryPoint value : MusicSourceEntryPoint.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
