package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * The three masks split 16 bits without overlap: 0x8000 | 0x7000 | 0x0FFF = 0xFFFF. For example,
 * 0x8005 & MASK = 5.
 */
public class SelectionMasks {

    /**
     * Indicates state for selection masks
     */
    public static final int SELECTED_FLAG = 0x8000;
    /**
     * Mask for reserved fields
     */
    public static final int RESERVED_MASK = 0x7000;
    /**
     * Mask for the low 12 bits
     */
    public static final int MASK = 0x0FFF;
    /**
     * Invalid mask value
     */
    public static final int INVALID_VALUE = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> NAMES;

    static {
        NAMES = new HashMap<>();
        NAMES.put(SELECTED_FLAG, "SELECTED");
        NAMES.put(RESERVED_MASK, "RESERVED");
        NAMES.put(MASK, "MASK");
    }

    public SelectionMasks() {

    }

    /**
     * Map masked value to string
     */
    public static String nameOf(Integer value) {
        // Only exact constants match; a combined value such as 0x8005, or null, yields an empty
        // string.
        if (value != null && NAMES.containsKey(value)) {
            return NAMES.get(value);
        }
        return "";
    }

    /**
     * Map string to masked value
     */
    public static Integer fromName(String name) {

        // Names are distinct, so at most one entry matches; null or unknown names return
        // INVALID_VALUE.
        for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID_VALUE;
    }
}
