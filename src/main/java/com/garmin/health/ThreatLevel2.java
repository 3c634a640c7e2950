package com.garmin.health;

/**
 * <p>Threat levels.</p>
 */
public enum ThreatLevel2 {
    THREAT_UNKNOWN((short) 0),
    THREAT_NONE((short) 1),
    THREAT_APPROACHING((short) 2),
    THREAT_APPROACHING_FAST((short) 3),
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
    public static ThreatLevel2 fromCode(Short code) {
        ThreatLevel2[] values = ThreatLevel2.values();

        for (ThreatLevel2 value : values) {
            // code is unboxed for this comparison, so a null argument throws NullPointerException.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Codes 4 to 254, and any other unlisted code, resolve to INVALID rather than null.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(ThreatLevel2 value) {
        // Same as value.name(), e.g. THREAT_APPROACHING_FAST. value must not be null.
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
    ThreatLevel2(short code) {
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
