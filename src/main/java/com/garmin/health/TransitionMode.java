package com.garmin.health;

/**
 * The type Transition mode.
 */
public enum TransitionMode {
    /**
     * Automatic transition mode.
     */
    AUTOMATIC((short) 0),
    /**
     * Manual no transitions transition mode.
     */
    MANUAL_NO_TRANSITIONS((short) 1),
    /**
     * Manual with transitions transition mode.
     */
    MANUAL_WITH_TRANSITIONS((short) 2),
    /**
     * None transition mode.
     */
    NONE((short) 3),
    /**
     * Invalid transition mode.
     */
    INVALID((short) 255);
    /**
     * Wire value: 0 to 3 for the modes, 255 for INVALID.
     */
    protected short code;
    /**
     * Gets the transition mode for a code.
     *
     * @param code the code
     * @return the matching transition mode, or INVALID
     */
    public static TransitionMode fromCode(Short code) {
        // The Short is unboxed, so null throws. Codes 4 to 254 map to INVALID.
        for (TransitionMode value : values()) {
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
    public static String toName(TransitionMode type) {
        return type.name();
    }
    TransitionMode(short code) {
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
