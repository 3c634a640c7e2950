/*
 * Maps single-bit activity type flags to their constant names and back, falling back to NONE when
 * a name is unknown.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity type flags
 */
public class ActivityTypeFlags {

    /**
     * Each flag is a distinct power of two, so flags can be OR-ed together, but the name map holds
     * only single flags.
     */
    public static final short FLOOR_CLIMBING = 1;
    public static final short BASEBALL = 2;
    public static final short SOFTBALL_FAST_PITCH = 4;
    public static final short SOFTBALL_SLOW_PITCH = 8;
    public static final short STOPWATCH = 16;
    public static final short DIVING = 32;
    public static final short ASSISTANCE = 64;
    public static final short INCIDENT_DETECTED = 128;
    public static final short NONE = FitProtocolConstants.ENUM_INVALID;
    private static final Map<Short, String> NAMES_BY_FLAG;

    static {
        NAMES_BY_FLAG = new HashMap<>();
        NAMES_BY_FLAG.put(FLOOR_CLIMBING, "FLOOR_CLIMBING");
        NAMES_BY_FLAG.put(BASEBALL, "BASEBALL");
        NAMES_BY_FLAG.put(SOFTBALL_FAST_PITCH, "SOFTBALL_FAST_PITCH");
        NAMES_BY_FLAG.put(SOFTBALL_SLOW_PITCH, "SOFTBALL_SLOW_PITCH");
        NAMES_BY_FLAG.put(STOPWATCH, "STOPWATCH");
        NAMES_BY_FLAG.put(DIVING, "DIVING");
        NAMES_BY_FLAG.put(ASSISTANCE, "ASSISTANCE");
        NAMES_BY_FLAG.put(INCIDENT_DETECTED, "INCIDENT_DETECTED");
    }

    /**
     * Returns the name of one flag, or an empty string for null, NONE or any combination such as 3
     * (FLOOR_CLIMBING | BASEBALL).
     */
    public static String getName(Short flag) {
        if (NAMES_BY_FLAG.containsKey(flag))
            return NAMES_BY_FLAG.get(flag);
        return "";
    }

    /**
     * Linear, case-sensitive scan of the eight names; a null or unmatched name returns NONE.
     */
    public static Short getFlagByName(String name) {
        for (Map.Entry<Short, String> entry : NAMES_BY_FLAG.entrySet())
            if (entry.getValue().equals(name))
                return entry.getKey();
        return NONE;
    }
}
