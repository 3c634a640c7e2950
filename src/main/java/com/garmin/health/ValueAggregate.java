/*
 * Enumerates value aggregation modes with short codes 0, 1 and 2, plus 255 for INVALID.
 */
package com.garmin.health;

public enum ValueAggregate {
    AVERAGE((short)0),
    CURRENT((short)1),
    LAP((short)2),

    INVALID((short)255);

    public static ValueAggregate fromValue(Short value) {
        for(ValueAggregate e: values()) {
            // The Short is unboxed for the comparison, so null throws NullPointerException, and an
            // unmatched code such as 9 returns INVALID.
            if (value == e.value) {
                return e;
            }
        }
        return ValueAggregate.INVALID;
    }

    public static String nameOf(ValueAggregate e) {
        return e.name();
    }

    public short getValue() {
        return value;
    }

    protected short value;

    ValueAggregate(short value) {
        this.value = value;
    }
}
