/*
 * Maps product ids to constant names in both directions through one static map that holds two ids,
 * 10 and 12. nameOf returns an empty string for an unknown or null id. idOf scans the entries and
 * returns INVALID when no name matches, including a null name.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ProductIds {
    public static final int ASSIOMA_UNO = 10;

    public static final int ASSIOMA_DUO = 12;

    public static final int INVALID = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

    static {
        NAMES.put(ASSIOMA_UNO, "ASSIOMA_UNO");

        NAMES.put(ASSIOMA_DUO, "ASSIOMA_DUO");

    }

    public static String nameOf(Integer id) {
        String name = "";
        if (NAMES.containsKey(id)) {
            name = NAMES.get(id);
        }
        return name;
    }

    public static Integer idOf(String name) {
        for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID;
    }
}
