package com.garmin.health;

/**
 * Heart-rate zone mode together with its protocol code.
 */
public enum HrZoneMode {
    AUTO((short)0),
    HR_ZONES((short)1),
    /**
     * As a short, 0xFF is 255, not -1.
     */
    INVALID((short)0xFF);

    protected short code;

    /**
     * Fetch the HrZoneMode associated with the specified code.
     *
     * @param code Short code identifying a HrZoneMode
     * @return HrZoneMode that matches the code, INVALID if no matching HrZoneMode found
     */
    public static HrZoneMode fromCode(Short code) {
        HrZoneMode match = INVALID;
        for(HrZoneMode mode : HrZoneMode.values()) {
            // The Short is unboxed, so this compares numbers; a null code throws. Codes that match
            // no constant give INVALID.
            if(code == mode.code) {
                match = mode;
                break;
            }
        }
        return match;
    }

    /**
     * Get the name associated with the zone mode value
     *
     * @param hrZoneMode HrZoneMode to fetch name for
     * @return Name of the zone mode
     */
    public static String toName(HrZoneMode hrZoneMode) {
        return hrZoneMode.name();
    }

    /**
     * Default constructor
     *
     * @param code As defined in protocol for enumeration
     */
    HrZoneMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
