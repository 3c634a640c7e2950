/*
 * Maps two sub-sport ids to names and back through one static map; an unknown id gives an empty
 * string and an unknown name gives UNKNOWN_ID.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class SubSportLookup {
    public static final int INDOOR_TRACK_RUN_ID = 0;
    public static final int TREADMILL_ID = 1;
    public static final int UNKNOWN_ID = FitProtocolConstants.UINT16_INVALID;

    private static final Map<Integer, String> idToName = new HashMap<>();
    static {
        idToName.put(INDOOR_TRACK_RUN_ID, "INDOOR_TRACK_RUN");
        idToName.put(TREADMILL_ID, "TREADMILL");
    }

    public static String getNameForId(Integer id) {
        return idToName.containsKey(id)? idToName.get(id) : "";
    }

    public static Integer getIdForName(String name) {
        // Linear scan of the entries; a null or unmatched name falls through to UNKNOWN_ID.
        for (Map.Entry<Integer, String> entry: idToName.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return UNKNOWN_ID;
    }
}
