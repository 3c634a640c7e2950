package com.garmin.health;

/**
 * FIT profile type PositionSetting: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum PositionSetting {
    INVALID((short) 255);

    protected short code;

    PositionSetting(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static PositionSetting getByValue(Short code) {
        for (PositionSetting value : PositionSetting.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
