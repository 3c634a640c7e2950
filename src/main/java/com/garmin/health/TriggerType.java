/*
 * Enum of trigger types with short codes; fromValue maps a code back and gives INVALID when no
 * code matches.
 */
package com.garmin.health;

public enum TriggerType {
    MANUAL((short) 0),
    SESSION_END((short) 1),
    INVALID((short)0xFF);

    public static TriggerType fromValue(Short value) {
        for (TriggerType e : TriggerType.values()) {
            // A null code is unboxed here, so it throws NullPointerException.
            if (value == e.value) return e;
        }
        return INVALID;
    }

    public static String describe (TriggerType triggerType) {
        return triggerType.name();
    }

    protected short value;

    TriggerType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
