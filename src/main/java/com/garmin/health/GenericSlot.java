package com.garmin.health;

/**
 * The type Generic slot.
 */
public enum GenericSlot {
    /**
     * Generic 1 generic slot.
     */
    GENERIC_1((short) 0),
    /**
     * Generic 2 generic slot.
     */
    GENERIC_2((short) 1),
    /**
     * Generic 3 generic slot.
     */
    GENERIC_3((short) 2),
    /**
     * Generic 4 generic slot.
     */
    GENERIC_4((short) 3),
    /**
     * Generic 5 generic slot.
     */
    GENERIC_5((short) 4),
    /**
     * Generic 6 generic slot.
     */
    GENERIC_6((short) 5),
    /**
     * Generic 7 generic slot.
     */
    GENERIC_7((short) 6),
    /**
     * Generic 8 generic slot.
     */
    GENERIC_8((short) 7),
    /**
     * Invalid generic slot.
     */
    INVALID((short) 255);
    /**
     * Wire value: 0 to 7 for the slots, 255 for INVALID.
     */
    protected short code;
    /**
     * Gets the generic slot for a code.
     *
     * @param code the code
     * @return the matching generic slot, or INVALID
     */
    public static GenericSlot fromCode(Short code) {
        // The Short is unboxed here, so a null code throws NullPointerException. Codes 8 to 254
        // fall through to INVALID.
        for (GenericSlot value : values()) {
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
    public static String toName(GenericSlot type) {
        return type.name();
    }
    GenericSlot(short code) {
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
