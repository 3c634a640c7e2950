package com.garmin.health;

/**
 * FIT profile type ConnectedGps: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ConnectedGps {
    INVALID((short) 255);

    protected short value;

    ConnectedGps(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ConnectedGps getByValue(Short code) {
        for (ConnectedGps value : ConnectedGps.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
