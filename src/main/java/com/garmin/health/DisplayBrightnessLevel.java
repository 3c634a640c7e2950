package com.garmin.health;

/** Enumerated display brightness level. */
public enum DisplayBrightnessLevel {
    /** The lowest display brightness level. */
    ULTRA_LOW((short) 0),
    /** Second-lowest brightness level. */
    LOW((short) 1),
    /** Central brightness level. */
    MEDIUM((short) 2),
    /** Second-highest brightness level. */
    HIGH((short) 3),
    /** NV low setting. */
    NV_LOW((short) 4),
    /** NV medium setting. */
    NV_MEDIUM((short) 5),
    /** NV high setting. */
    NV_HIGH((short) 6),
    /** ULED 4 brightness level. */
    ULED_4((short) 7),
    /** ULED 5 brightness level. */
    ULED_5((short) 8),
    /** ULED 6 brightness level. */
    ULED_6((short) 9),
    /** ULED 7 brightness level. */
    ULED_7((short) 10),
    /** ULED 8 brightness level. */
    ULED_8((short) 11),
    /** ULED 9 brightness level. */
    ULED_9((short) 12),
    /** ULED 10 brightness level. */
    ULED_10((short) 13),
    /** Invalid state. */
    INVALID((short) 0xFF);

    /** Raw byte value. */
    protected short code;

    /**
     * Converts a Garmin device object (such as a byte) to a DisplayBrightnessLevel.
     *
     * @param garminObject Garmin device object.
     * @return Matching DisplayBrightnessLevel value.
     */
    public static DisplayBrightnessLevel fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException. Codes 0 to 13 are contiguous and match directly; 0xFF matches
        // INVALID, and every other code, such as 14 or 200, also yields INVALID.
        for (DisplayBrightnessLevel enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts a DisplayBrightnessLevel to its name.
     *
     * @param enumValue The DisplayBrightnessLevel.
     * @return The name of the DisplayBrightnessLevel.
     */
    public static String nameOf(DisplayBrightnessLevel enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    DisplayBrightnessLevel(short code) {
        this.code = code;
    }

    /**
     * Gets the raw value of the display brightness level as a short.
     *
     * @return The raw value of the display brightness level.
     */
    public short getCode() {
        return code;
    }
}
