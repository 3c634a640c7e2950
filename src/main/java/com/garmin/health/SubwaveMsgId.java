package com.garmin.health;

/**
 * FIT profile type SubwaveMsgId: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SubwaveMsgId {
    INVALID((short) 255);

    protected short code;

    SubwaveMsgId(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SubwaveMsgId fromCode(Short code) {
        for (SubwaveMsgId value : SubwaveMsgId.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
