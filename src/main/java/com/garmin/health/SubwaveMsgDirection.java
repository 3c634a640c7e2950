package com.garmin.health;

/**
 * FIT profile type SubwaveMsgDirection: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SubwaveMsgDirection {
    INVALID((short) 255);

    protected short code;

    SubwaveMsgDirection(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SubwaveMsgDirection fromCode(Short code) {
        for (SubwaveMsgDirection value : SubwaveMsgDirection.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
