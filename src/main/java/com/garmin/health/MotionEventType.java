/*
 * Maps motion event kinds to short codes 0 through 5, with 255 for INVALID. fromValue returns the
 * matching constant or INVALID, so 5 gives INTERPOLATED and 9 gives INVALID.
 */
package com.garmin.health;

public enum MotionEventType {
    SD((short) 0),
    SC((short) 1),
    CD((short) 2),
    ASDM((short) 3),
    CORE((short) 4),
    INTERPOLATED((short) 5),
    INVALID((short) 255);
    
    protected short value;

    public static MotionEventType fromValue(Short value) {
        for (MotionEventType item : values()) {
            // Unboxing the Short means a null argument throws NullPointerException.
            if (value == item.value) {
                return item;
            }
        }
        return INVALID;
    }

    public static String nameOf(MotionEventType type) {
        return type.name();
    }

    private MotionEventType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
