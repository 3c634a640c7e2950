/*
 * Two-way lookup between swing type codes and names through one static map filled when the class
 * loads.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Swing type constants and their names.
 */
public class SwingTypes {

    public static final int LATERAL_SWING = 0;
    public static final int HAMMER_SLAM = 1;
    public static final int DEFAULT_TYPE = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(LATERAL_SWING, "LATERAL_SWING");
        NAMES.put(HAMMER_SLAM, "HAMMER_SLAM");
    }

    /**
     * Unknown codes, including null, give an empty string, since HashMap.containsKey reports false
     * for them here.
     */
    public static String nameOf(Integer swingType) {
        if (NAMES.containsKey(swingType)) {
            return NAMES.get(swingType);
        }
        return "";
    }

    /**
     * Scans the map entries for an exact, case-sensitive name match, so "HAMMER_SLAM" gives 1; any
     * other name gives DEFAULT_TYPE.
     */
    public static Integer fromName(String name) {
        for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_TYPE;
    }

}
