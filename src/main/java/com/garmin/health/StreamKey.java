package com.garmin.health;

/**
 * FIT profile type StreamKey: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum StreamKey {
    INVALID((short) 255);

    protected short value;

    StreamKey(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static StreamKey fromValue(Short code) {
        for (StreamKey value : StreamKey.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
