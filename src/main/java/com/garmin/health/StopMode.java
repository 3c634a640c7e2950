/*
 * Maps stop mode codes to constants; codes 3 and 4 are unassigned, so fromCode(3) falls through
 * the scan and returns INVALID like any other unlisted code, while null throws on unboxing.
 */
package com.garmin.health;

public enum StopMode {
    OFF((short) 0),
    STOP((short) 1),
    CUSTOM((short) 2),
    ASCEND_STOP((short) 5),
    INVALID((short) 255);

    protected short code;

    public static StopMode fromCode(Short code) {
        for (StopMode d : StopMode.values()) {
            if (code == d.code) {
                return d;
            }
        }
        return StopMode.INVALID;
    }
    public static String nameOf(StopMode code) {
        return code.name();
    }

    StopMode(short value) {
        code = value;
    }

    public short getCode() {
        return code;
    }
}
