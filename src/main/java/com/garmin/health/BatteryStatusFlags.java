/*
 * Names battery status bit flags and resolves names back to codes through one static table. Each
 * constant is a single power of two, so several can be ORed into one status value.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class BatteryStatusFlags {

	public final static int CHARGING = 1;
	public final static int NOT_CHARGING_TOO_HOT = 2;
	public final static int NOT_CHARGING_TOO_COLD = 4;
	public final static int NOT_CHARGING_BATTERY_FULL = 8;
	public final static int NOT_CHARGING_EXTERNAL_POWER = 16;
	public final static int NOT_CHARGING_USER_DISABLED = 32;
	public final static int NOT_CHARGING_OTHER = 32768;


	public final static int INVALID = FitProtocolConstants.UINT16_INVALID;

    private final static Map<Integer, String> NAMES = new HashMap<Integer, String>()
	{{
        put(CHARGING, "CHARGING");
        put(NOT_CHARGING_TOO_HOT, "NOT_CHARGING_TOO_HOT");
        put(NOT_CHARGING_TOO_COLD, "NOT_CHARGING_TOO_COLD");
        put(NOT_CHARGING_BATTERY_FULL, "NOT_CHARGING_BATTERY_FULL");
        put(NOT_CHARGING_EXTERNAL_POWER, "NOT_CHARGING_EXTERNAL_POWER");
        put(NOT_CHARGING_USER_DISABLED, "NOT_CHARGING_USER_DISABLED");
        put(NOT_CHARGING_OTHER, "NOT_CHARGING_OTHER");
    }};

	public static String nameOf(Integer key)
	{
		// Only single flags are keys, so a combined value such as 3 (CHARGING |
		// NOT_CHARGING_TOO_HOT) returns an empty string; a combined value must be split into its
		// bits first.
		return NAMES.containsKey(key) ? NAMES.get(key) : "";
	}

	public static Integer codeOf(String name)
	{
		for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equals(name)) return entry.getKey();
		}
		// Reached when no name matches, including a null name, since equals(null) is false.
		return INVALID;
	}
}
