/*
 * Two-way lookup between integer mass unit codes and their names, backed by one static map filled
 * at class load. An unknown code yields an empty string; an unknown name yields DEFAULT_UNIT.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class MassUnit {
    public static final int OTHER = 0;
    // Uses kilograms.
    public static final int KILOGRAM = 1;
    // Uses pounds.
    public static final int POUND = 2;
    // Returned by unitCodeOf for unknown names.
    public static final int DEFAULT_UNIT = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(OTHER, "OTHER");
        NAMES.put(KILOGRAM, "KILOGRAM");
        NAMES.put(POUND, "POUND");
    }

    public static String unitNameOf(Integer unitCode) {
        if (NAMES.containsKey(unitCode)) {
            return NAMES.get(unitCode);
        }

        return "";
    }

    /**
     * Scans the map's entries for an equal name; a null unitName matches nothing and falls through
     * to DEFAULT_UNIT.
     */
    public static Integer unitCodeOf(String unitName) {
        for (Map.Entry<Integer, String> entry: NAMES.entrySet()) {
            if (entry.getValue().equals(unitName)) {
                return entry.getKey();
            }
        }

        return DEFAULT_UNIT;

    }
}
