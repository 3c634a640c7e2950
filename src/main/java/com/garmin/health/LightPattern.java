package com.garmin.health;

/**
 * <p>Light patterns.</p>
 */
public enum LightPattern {
    BLINK((short) 0),
    PULSE((short) 1),
    BEACON((short) 2),
    BLITZ((short) 3),
    CADENCE((short) 4),
    /**
     * Invalid value
     */
    INVALID((short) 255);
  
    /**
     * Finds the enum value associated with the supplied code
     *
     * @param code The code of the enum value to find
     * @return The enum value associated with the supplied code
     */
    public static LightPattern fromCode(Short code) {
        LightPattern[] values = LightPattern.values();

        for (LightPattern value : values) {
            // Comparing unboxes code, so null throws NullPointerException. Any other unmatched
            // value reaches INVALID below.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Fallback for codes 5 to 254 and other unlisted values; the result is never null.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(LightPattern value) {
        // Gives the constant identifier, such as BEACON; a null value throws.
        return value.name();
    }

     /**
     * The code associated with the enum value
     */
    protected short code;

    /**
     * Constructor
     *
     * @param code The code associated with the enum value
     */
    LightPattern(short code) {
        this.code = code;
    }

    /**
     * Gets the code associated with the enum value
     *
     * @return The code associated with the enum value
     */
    public short getCode() {
        return code;
    }

}
