package com.garmin.health;

/**
 * FIT profile type SystemPopup: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SystemPopup {
    INVALID((short) 255);

    protected short value;

    SystemPopup(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SystemPopup getByValue(Short code) {
        for (SystemPopup value : SystemPopup.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
