package com.garmin.health;

/** Enumerated value indicating athlete's posture. */
public enum PostureState {
    /** The athlete is sitting. */
    SEATED((short) 0),
    /** The athlete is standing. */
    STANDING((short) 1),
    /** The athlete is transitioning from standing to sitting posture. */
    TRANSITION_TO_SEATED((short) 2),
    /** The athlete is transitioning from sitting to standing posture. */
    TRANSITION_TO_STANDING((short) 3),
    /** Invalid state. */
    INVALID((short) 0xFF);

    /** Raw byte value. */
    protected short code;

    /**
     * Converts a Garmin device object value (such as a byte) to a PostureState.
     *
     * @param garminObject Garmin device object value.
     * @return Matching PostureState value.
     */
    public static PostureState fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException. Codes 0 to 3 and 0xFF match; anything else, such as 4 or 254,
        // yields INVALID.
        for (PostureState enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts a PostureState to its name.
     *
     * @param enumValue The PostureState.
     * @return The name of the PostureState.
     */
    public static String nameOf(PostureState enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    PostureState(short code) {
        this.code = code;
    }

    /**
     * Gets the raw value of the Posture state as a short.
     *
     * @return The raw value of the Posture state.
     */
    public short getCode() {
        return code;
    }
}
