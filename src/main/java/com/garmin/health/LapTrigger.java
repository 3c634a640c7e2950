package com.garmin.health;

public enum LapTrigger {
    LAP((short)0),
    TIME((short)1),

    /**
     * 0xFF (255) is the fallback for every unmatched number, not only for 255.
     */
    INVALID((short) 0xFF);

    /** Gets the LapTrigger.
     * @param value The type index.
     * @return The LapTrigger.
     */
    public static LapTrigger fromValue(Short value) {
        for(LapTrigger val : LapTrigger.values()) {
            // Unboxing the Short means a null input throws NullPointerException.
            if(value == val.value) {
                return val;
            }
        }

        return INVALID;
    }

    /**
     * Gets the name of the enum value
     * @param value - LapTrigger
     * @return String - the LapTrigger name
     */
    public static String toName(LapTrigger value) {
        return value.name();
    }

    /** @return The integer representation of the object. */
    public short getValue() {
        return value;
    }

    /** Constructor.
     * @param value The numeric value of the enum value. */
    LapTrigger(short value) {
        this.value = value;
    }

    /** The numeric value of the enum value. */
    protected short value;
}
