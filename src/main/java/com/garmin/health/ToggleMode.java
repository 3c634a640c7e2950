package com.garmin.health;

public enum ToggleMode {
    /**
     * Toggle mode is Off, or not enabled
     */
    OFF((short) 0),
    /**
     * Toggle mode is On, or enabled
     */
    ON((short) 1),
    /**
     * Toggle mode is Auto
     */
    AUTO((short) 2),
    /**
     * Toggle mode is System
     */
    SYSTEM((short) 3),
    /**
     * Invalid/missing ToggleMode value
     */
    INVALID((short) 0xFF);

    protected short code;

    /**
     * Unmatched codes, such as 4, return INVALID. A null argument throws NullPointerException when
     * unboxed for the comparison.
     */
    public static ToggleMode fromCode(Short code) {
        for (ToggleMode e : ToggleMode.values()) {
            if (code == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    /**
     * Throws NullPointerException on a null value.
     */
    public static String toName(ToggleMode value) {
        return value.name();
    }

    public short getCode() {
        return code;
    }

    ToggleMode(short code) {
        this.code = code;
    }
}
