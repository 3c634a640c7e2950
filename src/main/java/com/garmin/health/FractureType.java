/*
 * Enum of fracture codes 0 to 3 plus INVALID at 255. fromValue returns the constant whose code
 * matches, so 2 gives FRACTURE, and returns INVALID for any unmatched code.
 */
package com.garmin.health;

public enum FractureType {
    MISS((short) 0),

    CHIP((short) 1),

    FRACTURE((short) 2),

    POWDER((short) 3),

    /** Type not set or unknown */
    INVALID((short) 255);

    public static FractureType fromValue(java.lang.Short value) {
        for (FractureType type : FractureType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toLabel(FractureType value) {
        return value.name();
    }

    protected short value;

    FractureType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
