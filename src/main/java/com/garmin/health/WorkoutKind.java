package com.garmin.health;

/**
 * The type Workout kind.
 */
public enum WorkoutKind {
    /**
     * Workout workout kind.
     */
    WORKOUT((short) 0),
    /**
     * Course workout kind.
     */
    COURSE((short) 1),
    /**
     * Invalid workout kind.
     */
    INVALID((short) 255);
    /**
     * Wire value: 0 or 1, with 255 for INVALID.
     */
    protected short code;
    /**
     * Gets the workout kind for a code.
     *
     * @param code the code
     * @return the matching workout kind, or INVALID
     */
    public static WorkoutKind fromCode(Short code) {
        // A null code throws when unboxed; codes 2 to 254 map to INVALID.
        for (WorkoutKind value : values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
    /**
     * To name string.
     *
     * @param type the type
     * @return the string
     */
    public static String toName(WorkoutKind type) {
        return type.name();
    }
    WorkoutKind(short code) {
        this.code = code;
    }
    /**
     * Gets code.
     *
     * @return the code
     */
    public short getCode() {
        return code;
    }
}
