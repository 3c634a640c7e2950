/*
 * Static two-way lookup between short activity codes and text labels, filled once at class load
 * with a single entry.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ActivityNames {

    public static final short SHOOTING_CODE = 0x1;
    public static final short DEFAULT_CODE = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> labels = new HashMap<Short, String>();

    static {
        labels.put(SHOOTING_CODE, "SHOOTING");
    }

    public static String getLabel(Short value) {
        return labels.containsKey(value) ? labels.get(value) : "";
    }

    /**
     * Scans every entry with a case-sensitive equals, so "shooting" finds nothing and DEFAULT_CODE
     * is returned.
     */
    public static Short getCode(String label) {
        for (Map.Entry<Short, String> entry : labels.entrySet()) {
            if (entry.getValue().equals(label)) {
                return entry.getKey();
            }
        }
        return DEFAULT_CODE;
    }

}
