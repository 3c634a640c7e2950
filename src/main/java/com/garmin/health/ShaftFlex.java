package com.garmin.health;

/**
 * Shaft flex values and their raw values.
 */
public enum ShaftFlex {
    /**
     * Raw values must stay unique: fromValue returns the first declared constant that matches.
     */
    REGULAR((short) 0), STIFF((short) 1), EXTRA_STIFF((short) 2), SENIOR((short) 3), LADIES((short) 4), STIFF_REGULAR((short) 5), INVALID((short) 255);

    protected short value;

    /**
     * get ShaftFlex from short value. If value is unknown, return Invalid.
     */
    public static ShaftFlex fromValue(final Short shortValue) {
        // Input 255 and any unlisted value both return INVALID; a null argument throws when
        // unboxed.
        for (final ShaftFlex ev : ShaftFlex.values()) {
            if (shortValue.shortValue() == ev.getValue()) {
                return ev;
            }
        }
        return ShaftFlex.INVALID;
    }

    /**
     * Get the name of the given ShaftFlex.
     */
    public static String nameOf(final ShaftFlex enumValue) {
        return enumValue.name();
    }

    ShaftFlex(final short value) {
        this.value = value;
    }

    /**
     * Get the value from ShaftFlex.
     */
    public short getValue() {
        return value;
    }
}
