/*
 * Maps source type codes 0 to 2 to AUTO, COMMUNITY and USER, and 255 or any unknown code to
 * INVALID.
 */
package com.garmin.health;

public enum SourceType {
    AUTO((short) 0),
    COMMUNITY((short) 1),
    USER((short) 2),

    INVALID((short) 255);

    public static SourceType fromValue(Short value) {
        for (SourceType enumInstance : SourceType.values()) {
            // Null input throws NullPointerException on unboxing.
            if (value == enumInstance.value) {
                return enumInstance;
            }
        }
        return SourceType.INVALID;
    }

    public static String toName(SourceType type) {
        return type.name();
    }

    protected short value;

    private SourceType(short val) {
        value = val;
    }

    public short getValue() {
        return value;
    }
}
