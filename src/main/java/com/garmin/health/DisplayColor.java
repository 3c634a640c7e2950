package com.garmin.health;

/**
 * The {@code DisplayColor} enum lists display colors, each identified by a {@code short} code.
 *
 */
public enum DisplayColor {

    /**
     * Codes 0 to 5 follow declaration order, and INVALID stays at 255.
     */
    ORANGE((short)0),
    GREEN((short)1),
    PINK((short)2),
    YELLOW((short)3),
    WHITE((short)4),
    BLACK((short)5),
    INVALID((short)255);

    protected short code;

    DisplayColor(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    /**
     * Matches by numeric value, so 5 gives BLACK and 6 gives INVALID. A null code throws
     * NullPointerException.
     */
    public static DisplayColor fromCode(Short code) {
        for (DisplayColor _this : DisplayColor.values()) {
            if(code == _this.code)
                return _this;
        }
        return INVALID;
    }

    /**
     * Gets the name of the {@code DisplayColor}.
     *
     * @param displayColor includes ORANGE, GREEN, PINK, YELLOW, WHITE, BLACK, INVALID
     *
     * @return DisplayColor name string.
     */
    public static String getName(DisplayColor displayColor) {
        return displayColor.name();
    }
}
