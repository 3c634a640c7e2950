package com.garmin.health;

/**
 * Codes 0-5 follow the declaration order. 255 is INVALID.
 */
public enum HrvStatus {
    ONBOARDING((short) 0),
    NO_DATA((short) 1),
    GOOD((short) 2),
    MODERATE((short) 3),
    POOR((short) 4),
    VERY_POOR((short) 5),
    INVALID((short) 255);

    protected short code;

    /**
     * Retrieve a HrvStatus object from numeric code.
     *
     * @param value The numeric code.
     */
    public static HrvStatus fromCode(Short value) {
        for (HrvStatus e : values()) {
            // value is unboxed for the comparison, so a null code throws NullPointerException.
            // Unknown codes give INVALID.
            if (value == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    /**
     * Returns string representation of the HrvStatus.
     *
     * @param value The object to convert to a string.
     */
    public static String nameOf(HrvStatus value) {
        return value.name();
    }

    HrvStatus(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
