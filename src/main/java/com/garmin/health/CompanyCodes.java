/*
 * Maps six fixed integer company ids to name strings through one static table filled once when the
 * class loads, with lookups both ways. getName turns an id into its name and getIdByName turns a
 * name back into its id. Neither lookup ever returns null.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class CompanyCodes {
    public static final int COMPANY_ID_0         = 0;
    public static final int COMPANY_ID_11        = 11;
    public static final int COMPANY_ID_12        = 12;
    public static final int COMPANY_ID_13        = 13;
    public static final int COMPANY_ID_14        = 14;
    public static final int COMPANY_ID_15        = 15;
    public static final int UNKNOWN_ID           = FitProtocolConstants.UINT16_INVALID;

    private final static Map<Integer, String> NAMES_BY_ID = new HashMap<>();

    static {
        NAMES_BY_ID.put(COMPANY_ID_0, "GARMIN");
        NAMES_BY_ID.put(COMPANY_ID_11, "SKTA");
        NAMES_BY_ID.put(COMPANY_ID_12, "HEALTH_POINTS");
        NAMES_BY_ID.put(COMPANY_ID_13, "FIT_NOW");
        NAMES_BY_ID.put(COMPANY_ID_14, "PLUS_3_NETWORK");
        NAMES_BY_ID.put(COMPANY_ID_15, "TELEFONICA");
    }

    /**
     * A null id or any id not in the table fails containsKey, so the caller gets an empty string,
     * never null.
     */
    public static String getName(Integer id) {
        if (NAMES_BY_ID.containsKey(id)) { return NAMES_BY_ID.get(id); }
        return "";
    }

    // Returns UNKNOWN_ID when no id has the given name.
    public static Integer getIdByName(String name) {
        // A linear scan over the entries. Every name in the table is distinct, so iteration order
        // cannot change the match. A null name never equals a stored name.
        for (Map.Entry<Integer, String> entry: NAMES_BY_ID.entrySet()) {
            if (entry.getValue().equals(name)) { return entry.getKey(); }
        }
        return UNKNOWN_ID;
    }
}
