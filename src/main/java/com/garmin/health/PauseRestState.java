package com.garmin.health;

/** Enumerated value indicating pause/rest state. */
public enum PauseRestState {
    /** The athlete is paused. */
    PAUSE((short) 0),
    /** The athlete is resting. */
    REST((short) 1),
    /** Invalid state. */
    INVALID((short) 0xFF);

    /** Raw byte value. */
    protected short code;

    /**
     * Converts a Garmin device object (such as a byte) to a PauseRestState.
     *
     * @param garminObject Garmin device object.
     * @return Matching PauseRestState value.
     */
    public static PauseRestState fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException. Only 0, 1 and 0xFF match; any other code, such as 2, yields
        // INVALID.
        for (PauseRestState enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts a PauseRestState to its name.
     *
     * @param enumValue The PauseRestState.
     * @return The name of the PauseRestState.
     */
    public static String nameOf(PauseRestState enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    PauseRestState(short code) {
        this.code = code;
    }

    /**
     * Gets the raw value of the PauseRest state as a short.
     *
     * @return The raw value of the PauseRest state.
     */
    public short getCode() {
        return code;
    }
}
