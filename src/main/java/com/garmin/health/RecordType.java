/*
 * Maps record kinds to short FIT codes; any unknown code resolves to INVALID, whose code is 255.
 */
package com.garmin.health;

/**
 * Types of records.
 */
public enum RecordType {
    /**
     * Speed sample.
     */
    SPEED((short) 0),

    /**
     * Auto-lap polyline.
     */
    AUTOLAP_POLYLINE((short) 1),
    INVALID((short) (255));

    protected short value;

    public static RecordType fromValue(final Short value) {
        for (final RecordType enumValue : RecordType.values()) {
            // Unboxes the Short, so a null argument throws NullPointerException; for example, 5
            // finds no constant and returns INVALID.
            if(value == enumValue.value) {
                return enumValue;
            }
        }
        return INVALID;
    }

    public static String toName(final RecordType enumValue) {
        return enumValue.name();
    }

    RecordType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
