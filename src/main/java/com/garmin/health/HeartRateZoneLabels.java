/*
 * Translates between five short heart-rate zone codes and their text labels, in both directions,
 * using one static map filled when the class loads.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class HeartRateZoneLabels {
    public static final short BODY_WEIGHT_VALUE = 0;
    public static final short LIGHT_VALUE = 1;
    public static final short MODERATE_VALUE = 2;
    public static final short HEAVY_VALUE = 3;
    public static final short VERY_HEAVY_VALUE = 4;
    public static final short INVALID_VALUE = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short,String> labels = new HashMap<>();
    static {
        labels.put(BODY_WEIGHT_VALUE, "BODY_WEIGHT");
        labels.put(LIGHT_VALUE, "LIGHT");
        labels.put(MODERATE_VALUE, "MODERATE");
        labels.put(HEAVY_VALUE, "HEAVY");
        labels.put(VERY_HEAVY_VALUE, "VERY_HEAVY");
    }

    public static String getLabel(Short value) {
        // Unknown codes, including null, give an empty string rather than null.
        if (labels.containsKey(value))
            return labels.get(value);
        else
            return "";
    }

    public static Short fromLabel(String label) {
        // Linear scan over the five entries. A label with no match, or a null label, yields
        // INVALID_VALUE.
        for (Map.Entry<Short, String> entry : labels.entrySet()) {
            if (entry.getValue().equals(label)) {
                return entry.getKey();
            }
        }

        return INVALID_VALUE;
    }
}
