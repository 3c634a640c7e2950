/*
 * Names sensor capability bit flags held as longs and converts codes to names and back through one
 * static table.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class SensorCapabilityFlags {

	public final static long ROAD_ROUGHNESS = 1L;
	public final static long RADAR = 2L;
	public final static long TRI_AAD = 4L;
	public final static long TRACK_RUN = 8L;


	public final static long INVALID = FitProtocolConstants.UINT32_INVALID;

    private final static Map<Long, String> NAMES = new HashMap<Long, String>()
	{{
        put(ROAD_ROUGHNESS, "ROAD_ROUGHNESS");
        put(RADAR, "RADAR");
        put(TRI_AAD, "TRI_AAD");
        put(TRACK_RUN, "TRACK_RUN");
    }};

	public static String nameOf(Long key)
	{
		// Only single bits are keys, so 3 (ROAD_ROUGHNESS | RADAR) returns an empty string; in
		// codeOf, unknown or null names return INVALID.
		return NAMES.containsKey(key) ? NAMES.get(key) : "";
	}

	public static Long codeOf(String name)
	{
		for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equals(name)) return entry.getKey();
		}
		return INVALID;
	}
}
