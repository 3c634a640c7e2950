/*
 * Maps notification category bit flags to their names and back through one static table filled at
 * class load.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class NotificationCategory2 {
    public static final short BUSINESS = 0x01;
    public static final short LOCATION = 0x02;
    public static final short ENTERTAINMENT = 0x04;
    public static final short SMS = 0x08;
    public static final short OTHER = 0x10;
    public static final short DEFAULT_CATEGORY = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> CATEGORY_NAMES = new HashMap<>();

    static {
        CATEGORY_NAMES.put(BUSINESS, "BUSINESS");
        CATEGORY_NAMES.put(LOCATION, "LOCATION");
        CATEGORY_NAMES.put(ENTERTAINMENT, "ENTERTAINMENT");
        CATEGORY_NAMES.put(SMS, "SMS");
        CATEGORY_NAMES.put(OTHER, "OTHER");
    }

    /**
     * Unknown or null categories give an empty string rather than null.
     */
    public static String nameOf(final Short category) {
        if (CATEGORY_NAMES.containsKey(category)) {
            return CATEGORY_NAMES.get(category);
        }
        return "";
    }

    /**
     * Scans the table by exact, case-sensitive name; an unmatched or null name returns
     * DEFAULT_CATEGORY, while "SMS" gives 0x08.
     */
    public static Short flagOf(final String categoryName) {
        for (final Map.Entry<Short, String> entry : CATEGORY_NAMES.entrySet()) {
            if (entry.getValue().equals(categoryName)) {
                return entry.getKey();
            }
        }
        return DEFAULT_CATEGORY;
    }
}
