/*
 * Maps progress goal type codes to enum constants and back, with INVALID as the fallback for any
 * unmatched code.
 */
package com.garmin.health;

/**
 * Supported Progress Goal Types.
 */
public enum ProgressGoalType {
    DISTANCE((short) 0),
    TIME((short) 1),
    INVALID((short)255);

    protected short code;

    /**
     * fromCode(1) returns TIME, and 2 returns INVALID. A null argument throws on unboxing.
     */
    public static ProgressGoalType fromCode(Short code) {
        for (ProgressGoalType obj : ProgressGoalType.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(ProgressGoalType value) {
        return value.name();
    }

    ProgressGoalType(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
