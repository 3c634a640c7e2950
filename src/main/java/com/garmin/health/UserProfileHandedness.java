package com.garmin.health;

/**
 * FIT profile type UserProfileHandedness: the codes the messages here use, and INVALID (255) for the rest. Codes follow the FIT side type (0 right, 1 left).
 */
public enum UserProfileHandedness {
    RIGHT((short) 0),
    LEFT((short) 1),
    INVALID((short) 255);

    protected short code;

    UserProfileHandedness(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static UserProfileHandedness getByValue(Short code) {
        for (UserProfileHandedness value : UserProfileHandedness.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
