/*
 * Maps activity state short codes to their names and back through one static HashMap filled once
 * at class load. Unknown codes yield an empty name and unknown names yield UNKNOWN.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ActivityStateCodes {
    public static final short DRIVING = 0;
    public static final short RESTING = 1;
    public static final short PAUSED = 2;
    public static final short UNKNOWN = FitProtocolConstants.ENUM_INVALID;
    private static final Map<Short, String> CODE_TO_NAME = new HashMap<>();
    static {
        CODE_TO_NAME.put(DRIVING, "DRIVING");
        CODE_TO_NAME.put(RESTING, "RESTING");
        CODE_TO_NAME.put(PAUSED, "PAUSED");
    }

    /**
     * A null or unmapped code, including UNKNOWN itself, returns the empty string.
     */
    public static String nameOf(Short code) {
        if (CODE_TO_NAME.containsKey(code)) {
            return CODE_TO_NAME.get(code);
        } else {
            return "";
        }
    }

    /**
     * Scans the three entries in turn; a null name matches none and returns UNKNOWN.
     */
    public static Short codeOf(String name) {
        for (Map.Entry<Short, String> codeNameMapping : CODE_TO_NAME.entrySet()) {
            if (codeNameMapping.getValue().equals(name)) {
                return codeNameMapping.getKey();
            }
        }
        return UNKNOWN;
    }
}
