package com.garmin.health;

public enum AirQualityLevel {
    /**
     * Numbers run from 0 to 5 in declared order, from GOOD to HAZARDOUS.
     */
    GOOD((short)0),
    MODERATE((short)1),
    UNHEALTHY_SENSITIVE((short)2),
    UNHEALTHY((short)3),
    VERY_UNHEALTHY((short)4),
    HAZARDOUS((short)5),

    /**
     * Anything outside 0 to 5, as well as 255, resolves to INVALID.
     */
    INVALID((short) 0xFF);

    /** Gets the AirQualityLevel.
     * @param value The type index.
     * @return The AirQualityLevel.
     */
    public static AirQualityLevel fromValue(Short value) {
        for(AirQualityLevel val : AirQualityLevel.values()) {
            // The Short is unboxed, so a null value throws NullPointerException.
            if(value == val.value) {
                return val;
            }
        }

        return INVALID;
    }

    /**
     * Gets the name of the enum value
     * @param value - AirQualityLevel
     * @return String - the AirQualityLevel name
     */
    public static String toName(AirQualityLevel value) {
        return value.name();
    }

    /** @return The integer representation of the object. */
    public short getValue() {
        return value;
    }

    /** Constructor.
     * @param value The numeric value of the enum value. */
    AirQualityLevel(short value) {
        this.value = value;
    }

    /** The numeric value of the enum value. */
    protected short value;
}
