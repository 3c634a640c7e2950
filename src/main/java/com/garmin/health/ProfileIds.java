/*
 * Maps profile ids to names and back through one static map seeded with ALL_PROFILES_ID.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ProfileIds {
    public static final short DEFAULT_PROFILE_ID = FitProtocolConstants.ENUM_INVALID;
    /**
     * 0xFE cast to short is 254.
     */
    public static final short ALL_PROFILES_ID = (short)0xFE;

    private static final Map<Short, String> NAMES = new HashMap<>();

    static {
        NAMES.put(ALL_PROFILES_ID, "ALL_ACTIVITY_PROFILES");
    }

    public static String getProfileName(Short id) {
        if (NAMES.containsKey(id)) {
            return NAMES.get(id);
        }
        // An id that is unknown or null gives an empty string rather than null.
        return "";
    }
    public static Short getProfileId(String name) {
        // A linear scan: "ALL_ACTIVITY_PROFILES" returns 254, while any other name, or null,
        // returns DEFAULT_PROFILE_ID.
        for (Map.Entry<Short, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_PROFILE_ID;
    }
}
