/*
 * Maps month numbers 1 to 12 to upper-case English names and back through one static map that is
 * filled once at class load.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class MonthNames {
    public static final short JANUARY = 1;
    public static final short FEBRUARY = 2;
    public static final short MARCH = 3;
    public static final short APRIL = 4;
    public static final short MAY = 5;
    public static final short JUNE = 6;
    public static final short JULY = 7;
    public static final short AUGUST = 8;
    public static final short SEPTEMBER = 9;
    public static final short OCTOBER = 10;
    public static final short NOVEMBER = 11;
    public static final short DECEMBER = 12;
    /**
     * Returned by getMonthValue for any name missing from the map.
     */
    public static final short UNKNOWN = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> MONTH_NAMES = new HashMap<Short, String>();

    static {
        MONTH_NAMES.put(JANUARY, "JANUARY");
        MONTH_NAMES.put(FEBRUARY, "FEBRUARY");
        MONTH_NAMES.put(MARCH, "MARCH");
        MONTH_NAMES.put(APRIL, "APRIL");
        MONTH_NAMES.put(MAY, "MAY");
        MONTH_NAMES.put(JUNE, "JUNE");
        MONTH_NAMES.put(JULY, "JULY");
        MONTH_NAMES.put(AUGUST, "AUGUST");
        MONTH_NAMES.put(SEPTEMBER, "SEPTEMBER");
        MONTH_NAMES.put(OCTOBER, "OCTOBER");
        MONTH_NAMES.put(NOVEMBER, "NOVEMBER");
        MONTH_NAMES.put(DECEMBER, "DECEMBER");
    }

    /**
     * Unmapped numbers, including UNKNOWN and null, give an empty string rather than null.
     */
    public static String getMonthName(Short monthValue) {
        if (MonthNames.MONTH_NAMES.containsKey(monthValue)) {
            return MonthNames.MONTH_NAMES.get(monthValue);
        }
        return "";
    }

    /**
     * Scans all twelve entries with an exact, case-sensitive match, so "MARCH" returns 3 while
     * "March" or null returns UNKNOWN.
     */
    public static Short getMonthValue(String month) {
        for (Map.Entry<Short, String> entry : MONTH_NAMES.entrySet()) {
            if (entry.getValue().equals(month)) {
                return entry.getKey();
            }
        }
        return UNKNOWN;
    }
}
