/*
 * Names language bit flags stored as shorts and converts between codes and names through one
 * static table.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class LanguageFlags {

	public final static short DUTCH = 1;
	public final static short FINNISH = 2;
	public final static short GREEK = 4;
	public final static short HUNGARIAN = 8;
	public final static short NORWEGIAN = 16;
	public final static short POLISH = 32;
	public final static short PORTUGUESE = 64;
	public final static short SLOVAKIAN = 128;


	public final static short INVALID = FitProtocolConstants.ENUM_INVALID;

    private final static Map<Short, String> NAMES = new HashMap<Short, String>()
	{{
        put(DUTCH, "DUTCH");
        put(FINNISH, "FINNISH");
        put(GREEK, "GREEK");
        put(HUNGARIAN, "HUNGARIAN");
        put(NORWEGIAN, "NORWEGIAN");
        put(POLISH, "POLISH");
        put(PORTUGUESE, "PORTUGUESE");
        put(SLOVAKIAN, "SLOVAKIAN");
    }};

	public static String nameOf(Short key)
	{
		// Keys are single bits, so a combined value such as 3 (DUTCH | FINNISH) yields an empty
		// string, as do unknown codes and null.
		return NAMES.containsKey(key) ? NAMES.get(key) : "";
	}

	public static Short codeOf(String name)
	{
		for (Map.Entry<Short, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equals(name)) return entry.getKey();
		}
		// Returned for unmatched or null names; the scan compares names exactly, case included.
		return INVALID;
	}
}
