package com.garmin.health;

/**
 * FIT profile type BikeLightNetworkConfig: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum BikeLightNetworkConfig {
    INVALID((short) 255);

    protected short value;

    BikeLightNetworkConfig(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static BikeLightNetworkConfig fromValue(Short code) {
        for (BikeLightNetworkConfig value : BikeLightNetworkConfig.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
