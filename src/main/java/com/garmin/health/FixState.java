/*
 * Maps fix state codes 0 to 3 to constants; fromValue returns INVALID for 255 and for any code
 * without a constant.
 */
package com.garmin.health;

public enum FixState {
    FAILED((short) 0),
    ALIGNING((short) 1),
    DEGRADED((short) 2),
    VALID((short) 3),

    INVALID((short) 255);

    public static FixState fromValue(Short value) {
        for (FixState enumInstance : FixState.values()) {
            // A null argument throws NullPointerException on unboxing.
            if (value == enumInstance.value) {
                return enumInstance;
            }
        }
        return FixState.INVALID;
    }

    public static String toName(FixState type) {
        return type.name();
    }

    protected short value;

    private FixState(short val) {
        value = val;
    }

    public short getValue() {
        return value;
    }
}
