package com.garmin.health;

/**
 * FIT profile type SubwaveStatus: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SubwaveStatus {
    INVALID((short) 255);

    protected short value;

    SubwaveStatus(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SubwaveStatus getByValue(Short code) {
        for (SubwaveStatus value : SubwaveStatus.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
