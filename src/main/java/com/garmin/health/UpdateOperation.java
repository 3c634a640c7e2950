package com.garmin.health;

/**
 * FIT profile type UpdateOperation: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum UpdateOperation {
    INVALID((short) 255);

    protected short value;

    UpdateOperation(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static UpdateOperation fromValue(Short code) {
        for (UpdateOperation value : UpdateOperation.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
