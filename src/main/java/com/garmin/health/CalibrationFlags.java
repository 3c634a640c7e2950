package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Bit flag values and their names.
 */
public class CalibrationFlags {
    // fromName returns this for unknown names.
    public static final long defaultFlag = FitProtocolConstants.UINT32_INVALID;
    /**
     * Distinct powers of two, so flags combine into one long with bitwise OR.
     */
    public static final long CAL_START_FLAG = 1L;
    public static final long MOVE_HAND_FLAG = 2L;
    public static final long CAL_COMPLETE_FLAG = 4L;
    private static final Map<Long, String> flagNames = new HashMap<Long, String>();

    static {
        flagNames.put(CAL_START_FLAG, "CAL_START");
        flagNames.put(MOVE_HAND_FLAG, "MOVE_HAND");
        flagNames.put(CAL_COMPLETE_FLAG, "CAL_COMPLETE");
    }

    // Get the name of this flag, or an empty string for an unknown flag.
    static public String toName(Long flag) {
        // Only single flags have names. A combined value such as 5L, or null, returns "".
        if (flagNames.containsKey(flag)) {
            return flagNames.get(flag);
        }
        else {
            return "";
        }
    }

    // Get a flag from its name. Returns defaultFlag for an unknown name.
    static public Long fromName(String name) {
        // Exact, case-sensitive match. A null or unknown name returns defaultFlag.
        for (Map.Entry<Long, String> entry : flagNames.entrySet()) {
            String flagName = entry.getValue();
            if (flagName.equals(name)) {
                return entry.getKey();
            }
        }
        return defaultFlag;
    }
}
