/*
 * Maps the numeric activity monitor type codes to their constant names and back, through one
 * static table that is filled once at class load and only read afterwards.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ActivityMonitorType {
    public static final int INTENSITY_MINUTES = 0;
    public static final int STEP_COUNTER = 1;
    public static final int RESTING_HEART_RATE = 2;
    public static final int FLOORS_CLIMBED = 3;
    public static final int SLEEP = 4;
    public static final int MOVE_IQ = 5;
    public static final int INVALID = FitProtocolConstants.UINT16_INVALID;

    /**
     * Holds only the six named codes; INVALID has no entry of its own and serves only as the
     * fallback of codeOf.
     */
    private static final Map<Integer, String> NAMES_BY_VALUE = new HashMap<>();

    static {
        NAMES_BY_VALUE.put(INTENSITY_MINUTES, "INTENSITY_MINUTES");
        NAMES_BY_VALUE.put(STEP_COUNTER, "STEP_COUNTER");
        NAMES_BY_VALUE.put(RESTING_HEART_RATE, "RESTING_HEART_RATE");
        NAMES_BY_VALUE.put(FLOORS_CLIMBED, "FLOORS_CLIMBED");
        NAMES_BY_VALUE.put(SLEEP, "SLEEP");
        NAMES_BY_VALUE.put(MOVE_IQ, "MOVE_IQ");
    }

    public static String nameOf(Integer value) {
        if (NAMES_BY_VALUE.containsKey(value)) {
            return NAMES_BY_VALUE.get(value);
        } else {
            return "";
        }
    }

    /**
     * Scans the table linearly; for example codeOf("SLEEP") yields 4, while an unknown name or
     * null matches no entry and yields INVALID.
     */
    public static Integer codeOf(String name) {
        for (Map.Entry<Integer, String> entry : NAMES_BY_VALUE.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID;
    }

}
