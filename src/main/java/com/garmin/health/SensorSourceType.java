/*
 * Pairs three sensor source kinds with codes 0 to 2 and INVALID with 255; fromValue returns the
 * matching constant or INVALID, so 3 yields INVALID.
 */
package com.garmin.health;

public enum SensorSourceType {
    TRUTH_HR((short)0),
    TRUTH_CADENCE((short)1),
    COMPETITION_HR((short)2),
    INVALID((short)255);

    protected short value;

    private SensorSourceType(short value) {
        this.value = value;
    }

    /**
     * Unboxes the Short for each comparison, so null input throws NullPointerException.
     */
    public static SensorSourceType fromValue(Short value) {
        SensorSourceType[] values = values();
        int len = values.length;

        for(int i = 0; i < len; ++i) {
            SensorSourceType enumEntry = values[i];
            if (value == enumEntry.getValue() ) {
                return enumEntry;
            }
        }

        return INVALID;
    }

    public static String nameOf(SensorSourceType value) {
        return value.name();
    }

    public short getValue() {
        return this.value;
    }
}
