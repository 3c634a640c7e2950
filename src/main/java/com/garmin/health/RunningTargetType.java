/*
 * Maps running target kinds to their short codes, 0 pace, 1 heart rate, 255 invalid, and back.
 */
package com.garmin.health;

public enum RunningTargetType {
    PACE((short)0),
    HEART_RATE((short)1),
    INVALID((short)0xFF);

    protected short value;

    /**
     * Unknown codes map to INVALID (255). A null value throws NullPointerException when unboxed.
     */
    public static RunningTargetType fromValue(Short value) {
        for(RunningTargetType me: values()) {
            // Compares unboxed codes, so fromValue((short) 1) returns HEART_RATE.
            if(value == me.value) {
                return me;
            }
        }
        return INVALID;
    }

    public static String toName(RunningTargetType displaymode) {
        // A null argument throws NullPointerException.
        return displaymode.name();
    }

    RunningTargetType(short value) {
        this.value = value;
    }


    public short getValue() {
        return value;
    }
}
