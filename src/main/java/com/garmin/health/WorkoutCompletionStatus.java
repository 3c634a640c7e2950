package com.garmin.health;

/**
 * <p>This enumerator indicates what way the user has completed the workout.</p>
 */
public enum WorkoutCompletionStatus {
    /**
     * The user has not completed the workout.
     */
    NOT_COMPLETE((short) 0),
    /**
     * The user has completed the scheduled workout for that day.
     */
    COMPLETED_TODAYS_WORKOUT((short) 1),
    /**
     * Codes 0 to 7 are contiguous, and fromCode resolves only these and 255.
     */
    COMPLETED_AS_TODAYS_WRKT((short) 2),
    /**
     * The user did the workout in an activity that is not their primary or secondary sport.
     */
    COMPLETED_VIA_ACTIVITY((short) 3),
    /**
     * The user did the workout in an activity that is listed as their secondary sport.
     */
    COMPLETED_VIA_SECONDARY_SPORT((short) 4),
    /**
     * The user did the workout in an activity that is listed as their primary sport.
     */
    COMPLETED_VIA_PRIMARY_SPORT((short) 5),
    /**
     * The user skipped the workout.
     */
    SKIPPED((short) 6),
    /**
     * The workout has been rescheduled by the user.
     */
    USER_RESCHEDULED((short) 7),
    /**
     * Invalid value
     */
    INVALID((short) 255);
  
    /**
     * Finds the enum value associated with the supplied code
     *
     * @param code The code of the enum value to find
     * @return The enum value associated with the supplied code
     */
    public static WorkoutCompletionStatus fromCode(Short code) {
        WorkoutCompletionStatus[] values = WorkoutCompletionStatus.values();

        for (WorkoutCompletionStatus value : values) {
            // Unboxing code makes a null argument throw NullPointerException instead of returning
            // INVALID.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Unlisted codes, such as 8 to 254, become INVALID, so the result is never null.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(WorkoutCompletionStatus value) {
        // Returns the identifier, e.g. COMPLETED_VIA_PRIMARY_SPORT, not the documented
        // description. value must not be null.
        return value.name();
    }

     /**
     * The code associated with the enum value
     */
    protected short code;

    /**
     * Constructor
     *
     * @param code The code associated with the enum value
     */
    WorkoutCompletionStatus(short code) {
        this.code = code;
    }

    /**
     * Gets the code associated with the enum value
     *
     * @return The code associated with the enum value
     */
    public short getCode() {
        return code;
    }

}
