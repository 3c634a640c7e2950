/*
 * Converts between numeric progress codes and labels using a single-entry table that maps 65534 to
 * CALCULATING.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ProgressCodes {
    public static final int CALCULATING_CODE = 65534;
    public static final int INVALID_CODE = FitProtocolConstants.UINT16_INVALID;
    private static final Map<Integer, String> LABELS;

    static {
        Map<Integer, String> hashMap = new HashMap<>();
        LABELS = hashMap;
        hashMap.put(Integer.valueOf(CALCULATING_CODE), "CALCULATING");
    }

    public static String getLabel(Integer code) {
        Map<Integer, String> map = LABELS;
        // Any code not in the table, including null, yields the empty string.
        return map.containsKey(code) ? map.get(code) : "";
    }

    public static Integer getCode(String label) {
        for (Map.Entry<Integer, String> entry : LABELS.entrySet()) {
            if (entry.getValue().equals(label)) {
                return entry.getKey();
            }
        }
        // Matching is exact and case-sensitive; an unmatched or null label returns INVALID_CODE.
        return Integer.valueOf(INVALID_CODE);
    }
}
