package com.garmin.health;

/**
 * The available activity modes.
 */
public enum ActivityMode {

    /**
     * Manual mode
     */
    MANUAL((short) 0),

    /**
     * Auto mode
     */
    AUTO((short) 1),

    /**
     * Exercise equipment mode
     */
    FITNESS_EQUIPMENT((short) 2),

    /**
     * An invalid entry. Indicates an error in parsing.
     */
    INVALID((short) 255);

    protected short code;

    /**
     * Codes 0, 1 and 2 map to their modes; any other value gives INVALID. A null code throws
     * NullPointerException on unboxing.
     */
    public static ActivityMode fromCode(Short code) {
        for (ActivityMode activityMode : values()) {
            if (code.shortValue() == activityMode.code) {
                return activityMode;
            }
        }
        return INVALID;
    }

    public static String nameOf(ActivityMode activityMode) {
        return activityMode.name();
    }

    ActivityMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
