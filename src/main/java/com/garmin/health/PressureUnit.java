package com.garmin.health;

/**
 * FIT profile type PressureUnit: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum PressureUnit {
    INVALID((short) 255);

    protected short value;

    PressureUnit(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static PressureUnit fromCode(Short code) {
        for (PressureUnit value : PressureUnit.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
