package com.garmin.health;

/**
 WorkoutModeSetting

 |Value       |Setting name   |
 |----        |----           |
 | 0          | Off           |
 | 1          | On            |
 | 2          | During Workout|
 */
public enum WorkoutModeSetting {
    /**
     * A constant representing value of (short)0
     */
    OFF((short)0),
    /**
     * A constant representing value of (short)1
     */
    ON((short)1),
    /**
     * A constant representing value of (short)2
     */
    DURING_WORKOUTS((short)2),

    /**
     * Invalid value provided when an unknown is expected
     */
    INVALID((short)255);

    /**
     * Codes must stay unique, because fromCode returns the first entry whose code matches.
     */
    protected short code;

    /**
     Parse a WorkoutModeSetting value from a short.

     @param code short value representing an WorkoutModeSetting.

     @return the corresponding WorkoutModeSetting for the provided short.
     Returns WorkoutModeSetting.INVALID if no corresponding type exists.
     */
    public static WorkoutModeSetting fromCode(Short code) {
        // Comparing the Short with a short unboxes it, so a null code throws NullPointerException
        // instead of returning INVALID. An unmatched value such as 7 returns INVALID.
        for (WorkoutModeSetting entry : values())
            if (code == entry.code)
                return entry;

        return WorkoutModeSetting.INVALID;
    }

    /**
     Convert WorkoutModeSetting to a string name

     @param value WorkoutModeSetting enum

     @return name string of the corresponding WorkoutModeSetting value.
     */
    public static String toName(WorkoutModeSetting value) {
        // A null value throws NullPointerException.
        return value.name();
    }

    WorkoutModeSetting(short code) {
        this.code = code;
    }

    /**
     Get the code value representing the WorkoutModeSetting.

     @return short value representing the code value of the WorkoutModeSetting.
     */
    public short getCode() {
        return code;
    }
}
