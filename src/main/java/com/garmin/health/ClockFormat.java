/*
 * Maps single clock-format flag bits to display names and back, through one static HashMap that
 * the static block fills when the class loads.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ClockFormat
{
	public static final short HOUR12_FLAG = (short)0x0001;
	public static final short HOUR24_FLAG = (short)0x0002;
	public static final short MILITARY_FLAG = (short)0x0004;
	public static final short HOUR12_SECONDS_FLAG = (short)0x0008;
	public static final short HOUR24_SECONDS_FLAG = (short)0x0010;
	public static final short DEFAULT_FLAG = FitProtocolConstants.ENUM_INVALID;

	private static final Map<Short, String> names;

	public static String nameOf(Short code)
	{
		// An unknown code yields the empty string. So does null, or a combined code such as
		// 0x0001|0x0002 = 0x0003, since only single flags are keys.
		return names.containsKey(code) ? names.get(code) : "";
	}

	public static Short codeOf(String name)
	{
		for (Map.Entry<Short, String> entry : names.entrySet())
		{
			if (entry.getValue().equals(name))
			{
				return entry.getKey();
			}
		}
		return DEFAULT_FLAG;
	}

	static
	{
		names = new HashMap<Short, String>();
		// These key literals repeat the flag constants above, so change both together.
		names.put((short)0x0001, "HOUR12");
		names.put((short)0x0002, "HOUR24");
		names.put((short)0x0004, "MILITARY");
		names.put((short)0x0008, "HOUR_12_WITH_SECONDS");
		names.put((short)0x0010, "HOUR_24_WITH_SECONDS");
	}
}
