/*
 * Maps auto-sync modes to short codes; fromCode turns a raw code back into a constant and nameOf
 * returns a constant's name.
 */
package com.garmin.health;

public enum AutoSyncMode2 {
    NEVER((short) 0),
    ALWAYS((short) 1),
    CONDITIONALLY((short) 2),
    INVALID((short) 255);

    protected short code;

    public short getCode() {
        return this.code;
    }

    /**
     * Linear scan over the constants: an unmatched code such as 7 returns INVALID, and because the
     * Short is unboxed for the comparison, a null code throws NullPointerException.
     */
    public static AutoSyncMode2 fromCode(Short code) {
        for (AutoSyncMode2 value : AutoSyncMode2.values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(AutoSyncMode2 value) {
        return value.name();
    }

    private AutoSyncMode2(short value) {
        this.code = value;
    }
}
