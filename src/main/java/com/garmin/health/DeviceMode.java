/*
 * Holds device mode codes as short constants and converts between each code and its name through
 * one shared map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class DeviceMode {
    public static final short STANDALONE = 0;
    public static final short PND = 1;
    public static final short ELOG = 2;
    public static final short PND_IGNORE = 3;
    public static final short DEFAULT_MODE = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> modeNames = new HashMap<>();

    static {
        modeNames.put(STANDALONE, "STANDALONE");
        modeNames.put(PND, "PND");
        modeNames.put(ELOG, "ELOG");
        modeNames.put(PND_IGNORE, "PND_IGNORE");
    }

    public static String nameOf(Short code) {
        // Codes not in the map, and null, give an empty string rather than null.
        if (modeNames.containsKey(code)) {
            return modeNames.get(code);
        }

        return "";
    }

    public static Short codeOf(String name) {
        // Linear scan of the four entries; an unmatched or null name falls through to
        // DEFAULT_MODE.
        for (Map.Entry<Short, String> entry : modeNames.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_MODE;
    }
}
