package com.garmin.health;

/**
 * FIT profile type ActivityClass: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ActivityClass {
    INVALID((short) 255);

    protected short value;

    ActivityClass(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ActivityClass getByValue(Short code) {
        for (ActivityClass value : ActivityClass.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
