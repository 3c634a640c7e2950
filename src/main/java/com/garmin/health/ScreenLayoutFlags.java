/*
 * Maps screen-layout codes to their names and back. Each named code is a distinct single bit, from
 * 0x0001 through 0x0100. One static map, filled once when the class loads, backs both lookups.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Screen layouts
 *
 **/
public class ScreenLayoutFlags {
    public static final long FULL_SCREEN = 0x0001;
    public static final long HALF_VERTICAL = 0x0002;
    public static final long HALF_HORIZONTAL = 0x0004;
    public static final long HALF_VERTICAL_RIGHT_SPLIT = 0x0008;
    public static final long HALF_HORIZONTAL_BOTTOM_SPLIT = 0x0010;
    public static final long FULL_QUARTER_SPLIT = 0x0020;
    public static final long HALF_VERTICAL_LEFT_SPLIT = 0x0040;
    public static final long HALF_HORIZONTAL_TOP_SPLIT = 0x0080;
    public static final long DYNAMIC = 0x0100;
    /**
     * The map holds no entry for this value. So it is what fromLayoutName returns for an unknown
     * name, and toLayoutName gives "" for it.
     */
    public static final long DEFAULT_LAYOUT = FitProtocolConstants.UINT32_INVALID; // chosen here, as in the other long code tables

    private static final Map<Long, String> layoutNames = new HashMap<>();
    static {
        layoutNames.put(FULL_SCREEN, "FULL_SCREEN");
        layoutNames.put(HALF_VERTICAL, "HALF_VERTICAL");
        layoutNames.put(HALF_HORIZONTAL, "HALF_HORIZONTAL");
        layoutNames.put(HALF_VERTICAL_RIGHT_SPLIT, "HALF_VERTICAL_RIGHT_SPLIT");
        layoutNames.put(HALF_HORIZONTAL_BOTTOM_SPLIT, "HALF_HORIZONTAL_BOTTOM_SPLIT");
        layoutNames.put(FULL_QUARTER_SPLIT, "FULL_QUARTER_SPLIT");
        layoutNames.put(HALF_VERTICAL_LEFT_SPLIT, "HALF_VERTICAL_LEFT_SPLIT");
        layoutNames.put(HALF_HORIZONTAL_TOP_SPLIT, "HALF_HORIZONTAL_TOP_SPLIT");
        layoutNames.put(DYNAMIC, "DYNAMIC");
    }

    /**
     * A null id, an unmapped id or a mix of bits such as 0x0003 has no map entry, so the result is
     * the empty string.
     */
    public static String toLayoutName(Long layoutId) {
        if (layoutNames.containsKey(layoutId)) {
            return layoutNames.get(layoutId);
        } else {
            return "";
        }
    }

    /**
     * Scans all nine entries and matches names case-sensitively. For a null or unknown name no
     * entry matches, so the result is DEFAULT_LAYOUT.
     */
    public static Long fromLayoutName(String layoutName) {
        for (Map.Entry<Long, String> entry : layoutNames.entrySet()) {
            if (entry.getValue().equals(layoutName))
                return entry.getKey();
        }
        return DEFAULT_LAYOUT;
    }
}
