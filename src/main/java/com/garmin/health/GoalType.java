/*
 * Pairs the goal kinds DISTANCE (0) and TIME (1) with their codes; fromValue scans the constants
 * and returns INVALID for any other code, and getCode gives the reverse mapping.
 */
package com.garmin.health;

/**
 * Specifies distance or time.
 */
public enum GoalType {
    DISTANCE((short) 0),
    TIME((short) 1),
    INVALID((short) 255);

    protected short code;

    public static GoalType fromValue(Short x) {
        for (GoalType c: GoalType.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final GoalType value) {
        return value.name();
    }

    private GoalType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
