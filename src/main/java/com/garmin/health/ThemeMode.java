/*
 * Lists theme modes with short codes 0 to 2 plus INVALID (255), and maps codes back to constants.
 */
package com.garmin.health;

/**
 * Theming modes.
 */
public enum ThemeMode {

    /** Auto theme mode */
    AUTO((short) 0),
    /** Day theme mode */
    DAY((short) 1),
    /** Night theme mode */
    NIGHT((short) 2),
    INVALID((short) 255);


    /**
     * A null v throws NullPointerException on unboxing; unknown codes such as 3 return INVALID.
     */
    public static ThemeMode fromValue(final Short v) {
        for (ThemeMode c: ThemeMode.values()) {
            if (v == c.getValue()) {
                return c;
            }
        }
        return ThemeMode.INVALID;
    }

    public static String getName(ThemeMode t) {
        return t.name();
    }

    protected short value;

    ThemeMode(short value) {
        this.value = value;
    }

    public short getValue(){
        return value;
    }
}
