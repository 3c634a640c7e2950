/*
 * Pairs each delete mode with a short code. fromCode looks a mode up by its code and returns
 * INVALID when no constant has that code.
 */
package com.garmin.health;

public enum DeleteMode {
    DO_NOT_DELETE((short) 0),
    DELETE_ONE((short) 1),
    DELETE_ALL((short) 2),
    INVALID((short) 255);

    protected short code;

    public static DeleteMode fromCode(Short code) {
        for (DeleteMode v : values()) {
            // Unboxing code means a null argument throws NullPointerException; a code of 5 matches
            // no constant and yields INVALID.
            if (code == v.code) {
                return v;
            }
        }
        return INVALID;
    }

    public static String nameOf(DeleteMode stateValue) {
        return stateValue.name();
    }
    DeleteMode(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
