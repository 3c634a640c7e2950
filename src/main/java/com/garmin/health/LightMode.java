package com.garmin.health;

/** Mode of a light. */
public enum LightMode {

    OFF((short) 0),
    BEAM_STEADY_HIGHEST((short) 1),
    BEAM_STEADY_HIGH((short) 2),
    BEAM_STEADY_MEDIUM((short) 3),
    BEAM_STEADY_LOW((short) 4),
    BEAM_STEADY_LOWEST((short) 5),
    SLOW_FLASH((short) 6),
    FAST_FLASH((short) 7),
    RANDOM_FLASH((short) 8),
    AUTO((short) 9),
    TURN_SIGNAL_LEFT_SELF_CANCELLING((short) 10),
    TURN_SIGNAL_LEFT_ONGOING((short) 11),
    TURN_SIGNAL_RIGHT_SELF_CANCELLING((short) 12),
    TURN_SIGNAL_RIGHT_ONGOING((short) 13),
    HAZARD_LIGHTS((short) 14),

    /**
     * Codes 15 to 58 are unassigned, so fromCode maps them to INVALID. The custom modes count down
     * as codes rise: CUSTOM_1 is 63 and CUSTOM_5 is 59.
     */
    CUSTOM_5((short) 59),
    CUSTOM_4((short) 60),
    CUSTOM_3((short) 61),
    CUSTOM_2((short) 62),
    CUSTOM_1((short) 63),
    INVALID((short) 255);

    protected short code;

    /**
     * Converts Garmin object to LightMode.
     *
     * @param garminObject Garmin object.
     * @return Matching LightMode value.
     */
    public static LightMode fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException.
        for (LightMode enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts LightMode to its name.
     *
     * @param enumValue The LightMode.
     * @return The name of the LightMode.
     */
    public static String nameOf(LightMode enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    LightMode(short code) {
        this.code = code;
    }

    /**
     * Gets the raw code for the LightMode.
     *
     * @return The raw code for the LightMode.
     */
    public short getCode() {
        return code;
    }

}
