package com.garmin.health;

public enum Gender3 {
    /** The constant MALE. */
    MALE((short) 0),
    /** The constant FEMALE. */
    FEMALE((short) 1),
    /** The constant INVALID. */
    INVALID((short) 0xFF),
    ;
    /** The value. */
    protected short value;

    /**
     * From value gender 3.
     *
     * @param value the Short
     * @return the Gender3
     */
    public static Gender3 fromValue(Short value) {
        // A null value throws NullPointerException when it is unboxed for the comparison.
        Gender3[] values = Gender3.values();
        for (Gender3 obj : values) {
            if (value == obj.value) {
                return obj;
            }
        }
        // Any code other than 0 or 1 maps to INVALID.
        return INVALID;
    }

    /**
     * Name of string.
     *
     * @param gender3 the Gender3
     * @return the String
     */
    public static String nameOf(Gender3 gender3) {
        // A null argument throws NullPointerException.
        return gender3.name();
    }

    /**
     * Instantiates a new Gender 3.
     *
     * @param value the short
     */
    Gender3(short value) {
        this.value = value;
    }

    /**
     * Gets value.
     *
     * @return the short
     */
    public short getValue() {
        return this.value;
    }
}
