package com.garmin.health;

/**
 * Codes 0 to 12 follow declaration order and INVALID uses 0xFF, so 13 to 254 are unassigned and
 * decode to INVALID.
 */
public enum LedColor {
    /**
     * Red led color
     */
    RED((short) 0),
    /**
     * Orange led color
     */
    ORANGE((short) 1),
    /**
     * Dark Yellow led color
     */
    DARK_YELLOW((short) 2),
    /**
     * Yellow led color
     */
    YELLOW((short) 3),
    /**
     * Green led color
     */
    GREEN((short) 4),
    /**
     * Dark Green led color
     */
    DARK_GREEN((short) 5),
    /**
     * LT Blue led color
     */
    LT_BLUE((short) 6),
    /**
     * Blue led color
     */
    BLUE((short) 7),
    /**
     * Magenta led color
     */
    MAGENTA((short) 8),
    /**
     * Purple led color
     */
    PURPLE((short) 9),
    /**
     * Gray led color
     */
    GRAY((short) 10),
    /**
     * White led color
     */
    WHITE((short) 11),
    /**
     * Transparent led color
     */
    TRANSPARENT((short) 12),
    /**
     * Invalid/missing LedColor value
     */
    INVALID((short) 0xFF);

    protected short code;

    /**
     * Linear scan over 14 constants. Unmatched codes return INVALID, and a null input throws
     * NullPointerException on unboxing.
     */
    public static LedColor fromCode(Short code) {
        for (LedColor e : LedColor.values()) {
            if (code == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    public static String toName(LedColor value) {
        return value.name();
    }

    public short getCode() {
        return code;
    }

    LedColor(short code) {
        this.code = code;
    }
}
