/*
 * Maps reset flag bits to names and back through a static HashMap built at class load. Unknown
 * codes get an empty name and unknown names get UNKNOWN_FLAG.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ResetFlag
{
	public static final short USED_FLAG = (short)0x0001;
	public static final short FACTORY_RESET_FLAG = (short)0x0002;
	public static final short UNKNOWN_FLAG = FitProtocolConstants.ENUM_INVALID;

	private static final Map<Short, String> names;

	public static String nameOf(Short code)
	{
		// A combined code such as 0x0003, with both bits set, is not a key and yields the empty
		// string.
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
		return UNKNOWN_FLAG;
	}

	static
	{
		names = new HashMap<Short, String>();
		names.put((short)0x0001, "USED");
		names.put((short)0x0002, "FACTORY_RESET");
	}
}
