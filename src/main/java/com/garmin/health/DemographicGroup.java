package com.garmin.health;

/** Enumerated demographic group value. */
public enum DemographicGroup {
    /** Men. */
    MEN((short) 0),
    /** Women. */
    WOMEN((short) 1),
    /** Youth. */
    YOUTH((short) 2),
    /** Senior. */
    SENIOR((short) 3),
    /** Invalid state. */
    INVALID((short) 0xFF);

    /** Raw byte value. */
    protected short code;

    /**
     * Converts Garmin object to DemographicGroup.
     *
     * @param garminObject Garmin object.
     * @return Matching DemographicGroup value.
     */
    public static DemographicGroup fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException. Codes 0 to 3 and 0xFF match; any other code, such as 4, yields
        // INVALID.
        for (DemographicGroup enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts DemographicGroup to its name.
     *
     * @param enumValue The DemographicGroup.
     * @return The name of the DemographicGroup.
     */
    public static String nameOf(DemographicGroup enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    DemographicGroup(short code) {
        this.code = code;
    }

    /**
     * Gets the raw value of the demographic group as a short.
     *
     * @return The raw value of the demographic group.
     */
    public short getCode() {
        return code;
    }
}
