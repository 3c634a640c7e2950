/*
 * Keeps a two-entry table from map feature ids to names and looks it up in both directions,
 * falling back to an empty name or to DEFAULT_ID.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class MapFeature {

    public static final long INTERACTION_ID = 1L;
    public static final long ROUTING_ID = 2L;
    public static final long DEFAULT_ID = FitProtocolConstants.UINT32Z_INVALID;
    private static final Map<Long, String> namesById = new HashMap<>();

    static {
        namesById.put(INTERACTION_ID, "MAP_INTERACTION");
        namesById.put(ROUTING_ID, "MAP_ROUTING");
    }

    public static String getName(Long mapFeatureId) {
        // Any id absent from the table, including null, gives an empty string.
        return namesById.containsKey(mapFeatureId) ? namesById.get(mapFeatureId) : "";
    }

    public static Long getId(String mapFeatureName) {
        for (Map.Entry<Long, String> entry : namesById.entrySet()) {
            // Names are compared exactly and case-sensitively, so a null or unknown name returns
            // DEFAULT_ID.
            if (entry.getValue().equals(mapFeatureName)) {
                return entry.getKey();
            }
        }
        return DEFAULT_ID;
    }
}
