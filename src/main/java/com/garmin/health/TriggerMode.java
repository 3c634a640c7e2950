/*
 * Enumerates trigger modes with short codes 0, 1 and 2, plus 255 for INVALID.
 */
package com.garmin.health;

public enum TriggerMode {

    OFF((short)0),
    ACTION((short)1),
    GESTURE((short)2),

    INVALID((short)255);

    public static TriggerMode fromValue(Short value) {
        for(TriggerMode e: values()) {
            // The Short is unboxed for the comparison, so null throws NullPointerException, and an
            // unmatched code such as 7 returns INVALID.
            if (value == e.value) {
                return e;
            }
        }
        return TriggerMode.INVALID;
    }

    public static String nameOf(TriggerMode e) {
        return e.name();
    }

    public short getValue() {
        return value;
    }

    protected short value;

    TriggerMode(short value) {
        this.value = value;
    }
}
