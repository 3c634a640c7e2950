/*
 * Maps side codes to constants: 0 LEFT, 1 RIGHT, 2 BRAKE, 255 INVALID. fromCode scans values() and
 * returns INVALID for any other code; the code must not be null, because the comparison unboxes
 * it.
 */
package com.garmin.health;

public enum SideType {
    LEFT((short) 0),
    RIGHT((short) 1),
    BRAKE((short) 2),
    INVALID((short) 255);

    protected short code;

    public static SideType fromCode(Short code) {
        for (SideType type : SideType.values()) {
            if (code == type.code) { // catch the first one
                return type;
            }
        }
        return SideType.INVALID;
    }

    public static String nameOf(SideType type) {
        return type.name();
    }

    SideType(short s) {
        this.code = s;
    }

    public short getCode() {
        return code;
    }
}
