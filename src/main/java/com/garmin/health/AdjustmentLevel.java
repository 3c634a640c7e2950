/*
 * Maps short adjustment-level codes to their names through a static map that is filled once when
 * the class loads. getName and getCode are inverse lookups over that map. A code with no entry
 * gives an empty name, and a name with no entry gives DEFAULT_CODE.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class AdjustmentLevel {
    public static final short NONE_CODE = 0;
    public static final short HIGHLY_INCREASED_CODE = 1;
    public static final short INCREASED_CODE = 2;
    public static final short NO_CHANGE_NO_ADJUSTMENTS_CODE = 3;
    public static final short NO_CHANGE_BALANCED_CODE = 4;
    public static final short DECREASED_CODE = 5;
    /**
     * Returned by getCode when no name in the map matches.
     */
    public static final short DEFAULT_CODE = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> namesByCode = new HashMap<>();

    static {
        namesByCode.put(NONE_CODE, "NONE");
        namesByCode.put(HIGHLY_INCREASED_CODE, "HIGHLY_INCREASED");
        namesByCode.put(INCREASED_CODE, "INCREASED");
        namesByCode.put(NO_CHANGE_NO_ADJUSTMENTS_CODE, "NO_CHANGE_NO_ADJUSTMENTS");
        namesByCode.put(NO_CHANGE_BALANCED_CODE, "NO_CHANGE_BALANCED");
        namesByCode.put(DECREASED_CODE, "DECREASED");
    }

    public static String getName(Short code) {
        if (namesByCode.containsKey(code)) {
            return namesByCode.get(code);
        } else {
            return "";
        }
    }

    public static Short getCode(String name) {
        // This is a linear scan over the six entries. The equals check is case-sensitive, and a
        // null name matches nothing, so both fall through to DEFAULT_CODE.
        for(Map.Entry<Short, String> entry : namesByCode.entrySet()) {
            if(entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return DEFAULT_CODE;
    }
}
