package com.garmin.health;

/**
 * The type Side.
 */
public enum Side {
    /**
     * Right side.
     */
    RIGHT((short) 0),
    /**
     * Left side.
     */
    LEFT((short) 1),
    /**
     * Invalid side.
     */
    INVALID((short) 255);
    /**
     * Wire value: 0 for RIGHT, 1 for LEFT, 255 for INVALID.
     */
    protected short code;
    /**
     * Gets the side for a code.
     *
     * @param code the code
     * @return the matching side, or INVALID
     */
    public static Side fromCode(Short code) {
        // A null code throws when unboxed; codes 2 to 254 map to INVALID.
        for (Side value : values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    /**
     * To name string.
     *
     * @param type the type
     * @return the string
     */
    public static String toName(Side type) {
        return type.name();
    }

    Side(short code) {
        this.code = code;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public short getCode() {
        return code;
    }
}
