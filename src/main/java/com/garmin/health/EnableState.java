/*
 * Gives the two enable state codes names and converts between code and name with a static table,
 * returning an empty string for unknown codes and INVALID for unknown names.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class EnableState {
    public static final short DISABLED = 0;
    public static final short ENABLED = 1;
    public static final short INVALID = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> NAMES_BY_VALUE = new HashMap<>();

    static {
        NAMES_BY_VALUE.put(DISABLED, "DISABLED");
        NAMES_BY_VALUE.put(ENABLED, "ENABLED");
    }

    public static String nameOf(Short enum16) {
        if (NAMES_BY_VALUE.containsKey(enum16)) {
            return NAMES_BY_VALUE.get(enum16);
        } else {
            return "";
        }
    }

    /**
     * Name matching is exact and case-sensitive, so "enabled" yields INVALID while "ENABLED"
     * yields 1.
     */
    public static Short codeOf(String name) {
        for (Map.Entry<Short, String> entry : NAMES_BY_VALUE.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID;
    }

}
