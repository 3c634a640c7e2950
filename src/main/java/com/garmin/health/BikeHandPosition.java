/*
 * Maps short codes to bike hand positions, with INVALID (255) as the fallback for any unmatched
 * code.
 */
package com.garmin.health;

public enum BikeHandPosition {
    BASELINE((short) 0),
    TOPS((short) 1),
    HOODS((short) 2),
    DROPS((short) 3),
    AERO_BARS((short) 4),
    INVALID((short) 255);


    // Instance Data:
    protected short value;

    /**
     * value is unboxed for the comparison, so null throws NullPointerException; a code with no
     * constant, such as 7, returns INVALID.
     */
    public static BikeHandPosition fromValue(Short value) {
        for (BikeHandPosition type : values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toName(BikeHandPosition type) {
        return type.name();
    }

    BikeHandPosition(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }

}
