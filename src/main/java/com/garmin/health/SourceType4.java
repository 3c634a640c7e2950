/*
 * Maps the source type numbers 0 and 1 to the names HOST and SENSOR_HUB, and maps those names back
 * to their numbers.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the source types: host or sensor hub.
 */
public class SourceType4
{
    public static final int HOST_TYPE = 0;
    public static final int SENSOR_HUB_TYPE = 1;

    /**
     * Returned by typeOf for any name that is not in the table.
     */
    public static final int DEFAULT_TYPE = FitProtocolConstants.UINT16_INVALID;

    // A map that associates each source type constant with its name
    private static final Map<Integer, String> namesByType = new HashMap<Integer, String>();
    static
    {
        namesByType.put(HOST_TYPE, "HOST");
        namesByType.put(SENSOR_HUB_TYPE, "SENSOR_HUB");
    }

    public static String nameOf(Integer stateType)
    {
        // An unknown number or null gives an empty string.
        return (namesByType.containsKey(stateType) ? namesByType.get(stateType) : "");
    }

    public static Integer typeOf(String stateName)
    {
        // Linear, case-sensitive search by name; a null or unmatched name gives DEFAULT_TYPE.
        for (Map.Entry<Integer, String> entry : namesByType.entrySet())
        {
            if (entry.getValue().equals(stateName))
            {
                return entry.getKey();
            }
        }

        return DEFAULT_TYPE;
    }
}
