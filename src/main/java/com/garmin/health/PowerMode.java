package com.garmin.health;

/**
 * Power Mode field
 */
public enum PowerMode {
    /**
     * SYSTEM has code 0. fromCode never returns null and falls back to INVALID.
     */
    SYSTEM((short) 0),
    OFF((short) 1),
    ON((short) 2),
    /**
     * Invalid or unknown value for this field.
     */
    INVALID((short) 0xFF);

    protected short code;

    PowerMode(short code) {
        this.code = code;
    }

    /**
     * @return The code for this PowerMode.
     */
    public short getCode() {
        return code;
    }

    /**
     * Converts a code back to a PowerMode enum.
     *
     * @param code code to convert from
     * @return PowerMode corresponding to the input code
     */
    public static PowerMode fromCode(Short code) {
        for (PowerMode pm : PowerMode.values()) {
            // This unboxes code, so a null argument throws NullPointerException. The code 0xFF
            // matches INVALID itself.
            if (code.shortValue() == pm.getCode()) {
                return pm;
            }
        }
        return PowerMode.INVALID;
    }

    /**
     * Converts a PowerMode to its enum field name.
     *
     * @param mode PowerMode to convert from
     * @return the textual name of PowerMode as a String constant.
     */
    public static String toName(PowerMode mode) {
        return mode.name();
    }
}
