/*
 * Maps field keys to names and back through one static map seeded with BPM_OFFSET_KEY.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class FieldNames {
    public static final long DEFAULT_KEY    = FitProtocolConstants.UINT32_INVALID;
    public static final long BPM_OFFSET_KEY = 100L;

    private static final Map<Long, String> NAMES = new HashMap<>();

    static {
        NAMES.put(BPM_OFFSET_KEY, "BPM_OFFSET");
    }


    public static String getNameForKey(Long key) {
        if (NAMES.containsKey(key)) {
            return NAMES.get(key);
        }
        // An unknown or null key gives an empty string rather than null.
        return "";
    }
    public static Long getKeyForName(String name) {
        // A linear scan: getKeyForName("BPM_OFFSET") returns 100L, while any other name, or null,
        // falls through to DEFAULT_KEY.
        for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_KEY;
    }
}
