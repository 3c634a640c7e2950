/*
 * Two-way lookup between sensor type codes and names, held in a single static map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class SensorTypeNames {

    public static final long POSITIONING = 1L;

    public static final long DEFAULT_VALUE = FitProtocolConstants.UINT32_INVALID;

    private static final Map<Long, String> NAMES;
    static {
        NAMES = new HashMap<Long, String>();
        NAMES.put(POSITIONING, "POSITIONING");
    }

    public static String getName(Long element) {
        // An unknown code, or null, is not in the map, so the result is an empty string, never
        // null.
        if (NAMES.containsKey(element)) {
            return NAMES.get(element);
        } else {
            return "";
        }
    }

    /**
     * Searches the map by name with a linear scan; an unmatched or null name returns
     * DEFAULT_VALUE, the UINT32 invalid marker.
     */
    public static Long getValue(String name) {
        for (Map.Entry<Long, String> pair : NAMES.entrySet()) {
            if (pair.getValue().equals(name)) {
                return pair.getKey();
            }
        }
        return DEFAULT_VALUE;
    }
}
