package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ValueLabels {
    public static final long DEFAULT_VALUE = FitProtocolConstants.UINT32_INVALID;

    /**
     * Nothing in this class ever adds to the map. So labelOf always returns "" and valueOf always
     * returns DEFAULT_VALUE.
     */
    private static final Map<Long, String> labels = new HashMap<>();

    /**
     * Returns the name corresponding to the specified numeric code.
     *
     * @param code A code to be translated.
     * @return The name corresponding to the specified code.
     */
    public static String labelOf(Long code) {
        if (labels.containsKey(code)) {
            return labels.get(code);
        } else {
            return "";
        }
    }

    /**
     * Returns the code corresponding to the specified name.
     *
     * @param name A name to be translated.
     * @return The code corresponding to the specified name.
     */
    public static Long valueOf(String name) {
        for (Map.Entry<Long, String> entry : labels.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_VALUE;
    }
}
