package com.garmin.health;

public enum PrecisionLevel {
    EXACT((short)0),
    APPROXIMATED((short)1),

    /**
     * Any number with no match, including 255 itself, maps to INVALID.
     */
    INVALID((short) 0xFF);

    /** Gets the PrecisionLevel.
     * @param value The type index.
     * @return The PrecisionLevel.
     */
    public static PrecisionLevel fromValue(Short value) {
        for(PrecisionLevel val : PrecisionLevel.values()) {
            // The Short is unboxed here, so a null value throws NullPointerException instead of
            // returning INVALID.
            if(value == val.value) {
                return val;
            }
        }

        return INVALID;
    }

    /**
     * Gets the name of the enum value
     * @param value - PrecisionLevel
     * @return String - the PrecisionLevel name
     */
    public static String toName(PrecisionLevel value) {
        return value.name();
    }

    /** @return The integer representation of the object. */
    public short getValue() {
        return value;
    }

    /** Constructor.
     * @param value The numeric value of the enum value. */
    PrecisionLevel(short value) {
        this.value = value;
    }

    /** The numeric value of the enum value. */
    protected short value;
}
