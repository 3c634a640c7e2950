package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ActivityStateNames {
    public static final short REST = 0;
    public static final short ACTIVE = 1;
    /**
     * INVALID has no entry in names, so nameOf(INVALID) returns "".
     */
    public static final short INVALID = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> names = new HashMap<>();

    static {
        names.put(REST, "REST");
        names.put(ACTIVE, "ACTIVE");
    }

    /**
     * Returns the name corresponding to the specified numeric code.
     *
     * @param code A code to be translated.
     * @return The name corresponding to the specified code.
     */
    public static String nameOf(Short code) {
        // Unknown or null codes give "" and never null.
        return names.containsKey(code) ? names.get(code) : "";
    }

    /**
     * Returns the code corresponding to the specified name.
     *
     * @param name A name to be translated.
     * @return The code corresponding to the specified name.
     */
    public static Short codeOf(String name) {
        // Linear scan of the map. A null name or an unmatched name falls through to INVALID.
        for (Map.Entry<Short, String> entry : names.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID;
    }
}
