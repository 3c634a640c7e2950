/*
 * Enumerates pace strategies, each with a short code, and INVALID has code 255. fromValue scans
 * values() and returns INVALID for an unmatched code. A null argument throws NullPointerException,
 * because it is unboxed for the comparison.
 */
package com.garmin.health;

public enum PaceStrategy {
    COURSE_PACE_ELEVATION_DISTANCE((short)0),
    COURSE_PACE_USER_DISTANCE((short)1),
    USER_PACE_USER_DISTANCE((short)2),
    PACE_STRATEGY_AND_TOTAL_TIME_PACE_USER_DISTANCE((short)3),
    INVALID((short)255);

    protected short value;

    public static PaceStrategy fromValue(Short value) {
        for (PaceStrategy paceStrategy : PaceStrategy.values()) {
            if (value == paceStrategy.getValue()) {
                return paceStrategy;
            }
        }
        return INVALID;
    }

    public static String toName(PaceStrategy paceStrategy) {
        return paceStrategy.name();
    }

    private PaceStrategy(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
