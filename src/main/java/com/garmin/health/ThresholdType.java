package com.garmin.health;

public enum ThresholdType {
    CUSTOM((short)0),
    PERCENT_FTP((short)1),

    /**
     * fromValue returns this for 255 and for every number other than 0 or 1.
     */
    INVALID((short) 0xFF);

    /** Gets the ThresholdType.
     * @param value The type index.
     * @return The ThresholdType.
     */
    public static ThresholdType fromValue(Short value) {
        for(ThresholdType val : ThresholdType.values()) {
            // A null value fails on unboxing with NullPointerException and never reaches INVALID.
            if(value == val.value) {
                return val;
            }
        }

        return INVALID;
    }

    /**
     * Gets the name of the enum value
     * @param value - ThresholdType
     * @return String - the ThresholdType name
     */
    public static String toName(ThresholdType value) {
        return value.name();
    }

    /** @return The integer representation of the object. */
    public short getValue() {
        return value;
    }

    /** Constructor.
     * @param value The numeric value of the enum value. */
    ThresholdType(short value) {
        this.value = value;
    }

    /** The numeric value of the enum value. */
    protected short value;
}
