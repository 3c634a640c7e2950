/*
 * Maps interpolation type codes to names and back through one static table, filled once at class
 * load; both lookups only read that table.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class InterpolationType {

    public static final int TYPE_INVALID = FitProtocolConstants.UINT16_INVALID;
    public static final int TYPE_INTERPOLATED = 1;

    private static final Map<Integer, String> typeNames = new HashMap<>();

    static {
        typeNames.put(TYPE_INTERPOLATED, "INTERPOLATED");
    }

    public static String getName (Integer type) {
        if (typeNames.containsKey(type)) {
            return typeNames.get(type);
        }
        // TYPE_INVALID has no entry in the table, so it also maps to the empty string here.
        return "";
    }

    public static Integer getValue(String key) {
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            if (entry.getValue().equals(key)) {
                return entry.getKey();
            }
        }
        // A null or unknown name falls back to TYPE_INVALID.
        return TYPE_INVALID;
    }
}
