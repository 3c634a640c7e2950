/*
 * Step-counting mode codes 0 and 1, with INVALID as the result for every other code.
 */
package com.garmin.health;

public enum StepsMode {
    STANDARD((short) 0),
    FLAT_24_HOURS((short) 1),
    INVALID((short) 0xFF);
    protected short value;

    public static StepsMode fromValue(Short code) {
        for (StepsMode enumValue : StepsMode.values()) {
            // code must be non-null, since this comparison unboxes it.
            if (code == enumValue.value) {
                return enumValue;
            }
        }

        return INVALID;
    }

    public static String toName(StepsMode enumValue) {
        return enumValue.name();
    }

    private StepsMode(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

}
