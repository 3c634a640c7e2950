/*
 * Maps readiness level codes carried as shorts to enum constants and back. fromCode scans the
 * constants in order.
 */
package com.garmin.health;

/**
 * Supported Readiness Levels.
 */
public enum ReadinessLevel2 {
    ONBOARDING((short) 0),
    NO_DATA((short) 1),
    VERY_GOOD((short) 2),
    GOOD((short) 3),
    MODERATE((short) 4),
    POOR((short) 5),
    INVALID((short)255);

    protected short code;

    /**
     * fromCode(2) returns VERY_GOOD, and 6 returns INVALID. A null code throws
     * NullPointerException on unboxing.
     */
    public static ReadinessLevel2 fromCode(Short code) {
        for (ReadinessLevel2 obj : ReadinessLevel2.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(ReadinessLevel2 value) {
        return value.name();
    }

    ReadinessLevel2(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
