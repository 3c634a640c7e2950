/*
 * Maps contrast settings to and from their short codes. fromCode compares against each constant in
 * turn and returns INVALID when none match.
 */
package com.garmin.health;

public enum ContrastMode {
    AUTO((short)0),
    HIGH_CONTRAST((short)1),
    CUSTOM((short)2),
    INVALID((short)255);

    protected short code;

    private ContrastMode(final short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    /**
     * The Short is unboxed for the comparison, so a null code throws NullPointerException. For
     * example, 1 gives HIGH_CONTRAST, while 7 and 255 both give INVALID.
     */
    public static ContrastMode fromCode(final Short code) {
        for (final ContrastMode field : ContrastMode.values()) {
            if (code == field.getCode()) {
                return field;
            }
        }
        return INVALID;
    }

    public static String nameOf(ContrastMode type) {
        return type.name();
    }
}
