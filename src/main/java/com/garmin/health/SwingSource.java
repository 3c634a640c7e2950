package com.garmin.health;

/**
 * The type Swing source.
 */
public enum SwingSource {
    /**
     * Auto shot swing source.
     */
    AUTO_SHOT((short) 0),
    /**
     * Ble club sensor swing source.
     */
    BLE_CLUB_SENSOR((short) 1),
    /**
     * Device manual swing source.
     */
    DEVICE_MANUAL((short) 2),
    /**
     * Client swing source.
     */
    CLIENT((short) 3),
    /**
     * Nfc club tag swing source.
     */
    NFC_CLUB_TAG((short) 4),
    /**
     * Auto shot putt swing source.
     */
    AUTO_SHOT_PUTT((short) 5),
    /**
     * Device manual putt swing source.
     */
    DEVICE_MANUAL_PUTT((short) 6),
    /**
     * Invalid swing source.
     */
    INVALID((short) 255);
    /**
     * Wire value: 0 to 6 for the sources, 255 for INVALID.
     */
    protected short code;
    /**
     * Gets the swing source for a code.
     *
     * @param code the code
     * @return the matching swing source, or INVALID
     */
    public static SwingSource fromCode(Short code) {
        // The Short is unboxed, so a null code throws NullPointerException. Codes 7 to 254 map to
        // INVALID.
        for (SwingSource value : values()) {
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
    public static String toName(SwingSource type) {
        return type.name();
    }
    SwingSource(short code) {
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
