package com.garmin.health;

public enum StrideStatus {

    STRIDE((short) 0),

    TIMEOUT((short) 1),

    DETECT_ERROR((short) 2),

    INVALID((short) 0xFF);

    protected short code;

    /**
     * Constructor for StrideStatus
     * @param code internal code assigned for a StrideStatus value
     */
    StrideStatus(short code) {
        this.code = code;
    }

    /**
     * Access to the code item
     * @return internal code
     */
    public short getCode() {
        return code;
    }

    /**
     * Converts internal code into a StrideStatus enum value
     * @param code code for the StrideStatus value
     * @return matching StrideStatus value, or INVALID if none matches
     */
    public static StrideStatus fromCode(Short code) {
        for (StrideStatus type : StrideStatus.values()) {
            // The Short argument is unboxed here, so a null code throws NullPointerException
            // instead of returning INVALID.
            if (code == type.getCode()) {
                return type;
            }
        }
        // Unmatched codes fall back to INVALID (0xFF = 255), which is never returned as a real
        // status.
        return INVALID;
    }

    public static String nameOf(StrideStatus type) {
        return type.name();
    }
}
