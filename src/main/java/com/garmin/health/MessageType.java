/*
 * Maps wire codes to message types: fromValue(0) gives EMERGENCY_MESSAGE, fromValue(1) gives
 * CANNED_MESSAGE, and any other code, including 255, gives INVALID.
 */
package com.garmin.health;

/**
 * Type of message.
 */
public enum MessageType {

    EMERGENCY_MESSAGE((short) 0),
    CANNED_MESSAGE((short) 1),
    INVALID((short) 255);

    protected short value;

    public static MessageType fromValue(Short value) {
        for (MessageType enumValue : values()) {
            // The comparison unboxes value, so null throws NullPointerException.
            if (value == enumValue.value) {
                return enumValue;
            }
        }
        return INVALID;
    }

    public static String nameOf(MessageType enumValue) {
        return enumValue.name();
    }

    MessageType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

}
