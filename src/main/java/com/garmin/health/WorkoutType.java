/*
 * Enum of workout kinds with short codes 0 to 7 and 255 for INVALID, looked up by code in
 * fromCode.
 */
package com.garmin.health;

public enum WorkoutType {
    
    CUSTOM((short) 0),
    INTERVAL((short) 1),
    FTP_TEST((short) 2),
    GUIDED_LTHR((short) 3),
    ADAPTIVE_COACHING((short) 4),
    CSS((short) 5),
    GRINDING_TEST((short) 6),
    GRINDING_SIM((short) 7),
    INVALID((short) 255);

    protected short code;

    public static WorkoutType fromCode(Short code) {
        for (WorkoutType value : values()) {
            if (code.shortValue() == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    /**
     * Returns the constant's declared name, for example ADAPTIVE_COACHING for code 4; a null
     * argument throws.
     */
    public static String nameOf(WorkoutType workoutType) {
        return workoutType.name();
    }

    WorkoutType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
