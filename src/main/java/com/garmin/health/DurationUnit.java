/*
 * Enum of duration units coded 0 to 4, with 0xFF as INVALID, which fromValue also returns for
 * unmatched codes.
 */
package com.garmin.health;

public enum DurationUnit {
    SHORT((short) 0),
    MEDIUM((short) 1),
    LONG((short) 2),
    VERY_LONG((short) 3),
    INFINITE((short) 4),
    INVALID((short)0xFF);

    public static DurationUnit fromValue(Short value) {
        for (DurationUnit e : DurationUnit.values()) {
            // A null code is unboxed here, so it throws NullPointerException.
            if (value == e.value) return e;
        }
        return INVALID;
    }

    public static String describe (DurationUnit durationUnit) {
        return durationUnit.name();
    }

    protected short value;

    DurationUnit(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
