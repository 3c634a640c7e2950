/*
 * Two-way label table for 16-bit flag values: MASK for 0x3FFF, the low 14 bits, and RIGHT for
 * 0x8000, the top bit. A label that is not in the table gives DEFAULT_VALUE.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class MaskFlags {

    public static final int MASK_VALUE = 0x3FFF;
    public static final int RIGHT_VALUE = 0x8000;
    public static final int DEFAULT_VALUE = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> labels = new HashMap<Integer, String>();

    static {
        labels.put(MASK_VALUE, "MASK");
        labels.put(RIGHT_VALUE, "RIGHT");
    }

    /**
     * Matches whole values only: 0xBFFF, which is MASK and RIGHT combined, returns an empty
     * string.
     */
    public static String getLabel(Integer value) {
        return labels.containsKey(value) ? labels.get(value) : "";
    }

    public static Integer getValue(String label) {
        for (Map.Entry<Integer, String> entry : labels.entrySet()) {
            if (entry.getValue().equals(label)) {
                return entry.getKey();
            }
        }
        return DEFAULT_VALUE;
    }

}
