/*
 * Gives each weekday its own bit, from Monday 1 up to Sunday 64, and maps single-day values to
 * names and back. NONE is returned for names it does not know.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class DaysOfWeek {

    public static final long MONDAY = 1;
    public static final long TUESDAY = 2;
    public static final long WEDNESDAY = 4;
    public static final long THURSDAY = 8;
    public static final long FRIDAY = 16;
    public static final long SATURDAY = 32;
    public static final long SUNDAY = 64;
    public static final long NONE = FitProtocolConstants.UINT32_INVALID;

    private static final Map<Long, String> NAMES;

    static {
        NAMES = new HashMap<>();
        NAMES.put(DaysOfWeek.MONDAY, "MONDAY");
        NAMES.put(DaysOfWeek.TUESDAY, "TUESDAY");
        NAMES.put(DaysOfWeek.WEDNESDAY, "WEDNESDAY");
        NAMES.put(DaysOfWeek.THURSDAY, "THURSDAY");
        NAMES.put(DaysOfWeek.FRIDAY, "FRIDAY");
        NAMES.put(DaysOfWeek.SATURDAY, "SATURDAY");
        NAMES.put(DaysOfWeek.SUNDAY, "SUNDAY");
    }

    /**
     * Only single-day keys are in the map, so a combined mask such as 3 (Monday and Tuesday), or
     * NONE, yields the empty string.
     */
    public static String nameOf(Long value) {
        return NAMES.containsKey(value) ? NAMES.get(value) : "";
    }

    /**
     * Matching is exact and case-sensitive, so "monday" or a null name falls through to NONE.
     */
    public static Long parse(String name) {
        for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DaysOfWeek.NONE;
    }

}
