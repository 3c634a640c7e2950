/*
 * Maps short cycle type codes to constants; fromCode scans every value and returns INVALID for any
 * unlisted code, while a null code throws when the Short is unboxed.
 */
package com.garmin.health;

public enum CycleType {
    CYCLE_TYPE_SYSTEM((short) 0),
    CYCLE_TYPE_LOCAL((short) 1),
    CYCLE_TYPE_REMOTE((short) 2),
    INVALID((short) 255);

    protected short code;

    public static CycleType fromCode(Short code) {
        for (CycleType d : CycleType.values()) {
            if (code == d.code) {
                return d;
            }
        }
        return CycleType.INVALID;
    }
    public static String nameOf(CycleType code) {
        return code.name();
    }

    CycleType(short value) {
        code = value;
    }

    public short getCode() {
        return code;
    }
}
