/*
 * Name lookup for long codes backed by a map that the static block leaves empty. As a result,
 * nameOf always returns an empty string and codeOf always returns DEFAULT_VALUE.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class LongCodeMap
{
	public static final long DEFAULT_VALUE = FitProtocolConstants.UINT32_INVALID;

	private static final Map<Long, String> names;

	public static String nameOf(Long code)
	{
		return names.containsKey(code) ? names.get(code) : "";
	}

	public static Long codeOf(String name)
	{
		for (Map.Entry<Long, String> entry : names.entrySet())
		{
			if (entry.getValue().equals(name))
			{
				return entry.getKey();
			}
		}
		return DEFAULT_VALUE;
	}

	static
	{
		names = new HashMap<Long, String>();

	}
}
