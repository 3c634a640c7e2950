/*
 * Maps display modes to numeric codes; fromCode turns a code back into its constant, with INVALID
 * for any unmatched code such as 7.
 */
package com.garmin.health;

public enum DisplayMode {
    AT_DEPTH((short)0),
    ALWAYS_ON((short)1),
    INVALID((short)255);

    protected short code;

    public static DisplayMode fromCode(Short code) {
        DisplayMode[] modes = values();
        int count = modes.length;

        for(int index = 0; index < count; ++index) {
            DisplayMode value = modes[index];
            // A null code unboxes here and throws NullPointerException.
            if (code == value.code) {
                return value;
            }
        }

        return INVALID;
    }

    public static String toName(DisplayMode mode) {
        return mode.name();
    }

    private DisplayMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
