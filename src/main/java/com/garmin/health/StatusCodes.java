/*
 * Names two status codes, 0 and 4095, and converts between codes and names. INVALID is the
 * fallback for unknown names and has no name of its own.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class StatusCodes {
    public static final int UNINITIALIZED = 0;
    public static final int NOT_SUPPORTED = 4095;
    public static final int INVALID = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> NAMES;

    static {
        NAMES = new HashMap<>();
        NAMES.put(StatusCodes.UNINITIALIZED, "UNINITIALIZED");
        NAMES.put(StatusCodes.NOT_SUPPORTED, "NOT_SUPPORTED");
    }

    /**
     * Codes outside the map, INVALID included, give the empty string.
     */
    public static String nameOf(Integer value) {
        return NAMES.containsKey(value) ? NAMES.get(value) : "";
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown name returns INVALID.
     */
    public static Integer codeOf(String name) {
        for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return StatusCodes.INVALID;
    }

}
