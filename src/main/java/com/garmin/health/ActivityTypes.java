/*
 * Maps activity type codes to names and back through one static table. Only ROWING_MACHINE (0) is
 * listed, so unknown codes give an empty name, and unknown or null names give INVALID.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ActivityTypes {

	public final static int ROWING_MACHINE = 0;


	public final static int INVALID = FitProtocolConstants.UINT16_INVALID;

    private final static Map<Integer, String> NAMES = new HashMap<Integer, String>()
	{{
        put(ROWING_MACHINE, "ROWING_MACHINE");
    }};

	public static String nameOf(Integer key)
	{
		return NAMES.containsKey(key) ? NAMES.get(key) : "";
	}

	public static Integer codeOf(String name)
	{
		for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equals(name)) return entry.getKey();
		}
		return INVALID;
	}
}
