/*
 * Maps display size codes 0 to 7 to constants and 255 to INVALID; fromCode scans all values, so an
 * unlisted code such as 8 returns INVALID, and a null code throws on unboxing.
 */
package com.garmin.health;

public enum DisplaySize {
    _410((short) 0),
    _32((short) 1),
    _28((short) 2),
    _24((short) 3),
    _20((short) 4),
    _16((short) 5),
    _12((short) 6),
    _10((short) 7),
    INVALID((short) 255);

    protected short code;

    public static DisplaySize fromCode(Short code) {
        for (DisplaySize d : DisplaySize.values()) {
            if (code == d.code) {
                return d;
            }
        }
        return DisplaySize.INVALID;
    }
    public static String nameOf(DisplaySize code) {
        return code.name();
    }

    DisplaySize(short value) {
        code = value;
    }

    public short getCode() {
        return code;
    }
}
