/*
 * Maps location sources to short codes; fromCode resolves a raw code by linear scan and nameOf
 * returns the constant name.
 */
package com.garmin.health;

public enum LocationSource {
    USER_MARKED((short) 0),
    SHARED_LOCATION((short) 1),
    RECEIVED_LOCATION((short) 2),
    INVALID((short) 255);

    protected short code;

    public short getCode() {
        return this.code;
    }

    /**
     * A code with no match, such as 3, returns INVALID; a null code throws NullPointerException on
     * unboxing.
     */
    public static LocationSource fromCode(Short code) {
        for (LocationSource value : LocationSource.values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(LocationSource value) {
        return value.name();
    }

    private LocationSource(short value) {
        this.code = value;
    }
}
