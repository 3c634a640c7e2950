/*
 * Maps lap trigger codes to their names and back. The short constants are the codes, and a static
 * map built once at class load links each of the five to a name. Both lookups read that map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class LapTrigger2 {
    public static final short MANUAL = 0;
    public static final short TIMER_START_STOP = 1;
    public static final short RADAR_ENABLED = 2;
    public static final short MANUALLY_ENABLED = 3;
    public static final short MANUALLY_DISABLED = 4;
    /* Returned when a name is not found. */
    public static final short UNKNOWN_TRIGGER = FitProtocolConstants.ENUM_INVALID;

    /**
     * Only the five codes above are keys, so UNKNOWN_TRIGGER has no name here.
     */
    private static final Map<Short, String> NAMES_BY_VALUE = new HashMap<>();
    static {
        NAMES_BY_VALUE.put(MANUAL, "MANUAL");
        NAMES_BY_VALUE.put(TIMER_START_STOP, "TIMER_START_STOP");
        NAMES_BY_VALUE.put(RADAR_ENABLED, "RADAR_ENABLED");
        NAMES_BY_VALUE.put(MANUALLY_ENABLED, "MANUALLY_ENABLED");
        NAMES_BY_VALUE.put(MANUALLY_DISABLED, "MANUALLY_DISABLED");
    }

    /**
     * Unmapped values, including null and UNKNOWN_TRIGGER, give an empty string, not null.
     */
    public static String nameOf(Short value) {
        if (NAMES_BY_VALUE.containsKey(value)) {
            return NAMES_BY_VALUE.get(value);
        }

        return "";
    }
    
    /**
     * Scans the entries and compares names case-sensitively, so valueOf("manual") or a null name
     * falls through to UNKNOWN_TRIGGER.
     */
    public static Short valueOf(String name) {
        for (Map.Entry<Short, String> entry : NAMES_BY_VALUE.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return UNKNOWN_TRIGGER;
    }
}
