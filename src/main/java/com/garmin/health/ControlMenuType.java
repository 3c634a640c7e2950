/*
 * Pairs four control menu kinds with codes 0 to 3 and INVALID with 255; fromValue finds a constant
 * by linear scan and falls back to INVALID, so code 7 yields INVALID.
 */
package com.garmin.health;

public enum ControlMenuType {
    CONTROL_MENU_WALLET((short)0),
    CONTROL_MENU_TRANSIT_CARD((short)1),
    SHORTCUT((short)2),
    TOP_MENU((short)3),
    INVALID((short)255);

    protected short value;

    private ControlMenuType(short value) {
        this.value = value;
    }

    public static ControlMenuType fromValue(Short value) {
        ControlMenuType[] values = values();
        int len = values.length;

        for(int i = 0; i < len; ++i) {
            ControlMenuType enumEntry = values[i];
            if (value == enumEntry.getValue() ) {
                return enumEntry;
            }
        }

        return INVALID;
    }

    /**
     * Returns the constant's declared name; a null argument throws NullPointerException.
     */
    public static String nameOf(ControlMenuType value) {
        return value.name();
    }

    public short getValue() {
        return this.value;
    }
}
