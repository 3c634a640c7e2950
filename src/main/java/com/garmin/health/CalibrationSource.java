package com.garmin.health;

/**
 * FIT profile type CalibrationSource: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum CalibrationSource {
    INVALID((short) 255);

    protected short value;

    CalibrationSource(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static CalibrationSource fromValue(Short code) {
        for (CalibrationSource value : CalibrationSource.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
