package com.garmin.health;

/**
 * FIT profile type BikeLightBeam: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum BikeLightBeam {
    INVALID((short) 255);

    protected short value;

    BikeLightBeam(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static BikeLightBeam fromValue(Short code) {
        for (BikeLightBeam value : BikeLightBeam.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
