package com.garmin.health;

/**
 * FIT profile type ImportMode: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ImportMode {
    INVALID((short) 255);

    protected short code;

    ImportMode(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ImportMode fromCode(Short code) {
        for (ImportMode value : ImportMode.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
