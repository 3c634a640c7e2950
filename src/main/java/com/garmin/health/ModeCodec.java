/*
 * Translates between the two known mode codes and their names through one static map. Unknown
 * values map to an empty name or to DEFAULT_MODE.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/** Maps mode codes to their names and back. */
public class ModeCodec
{
    public static final short ALWAYS_ON  = 1;
    public static final short ON_DEMAND  = 2;
    public static final short DEFAULT_MODE  = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> MODE_NAMES = new HashMap<Short, String>();
    static
    {
        MODE_NAMES.put(ALWAYS_ON, "ALWAYS_ON");
        MODE_NAMES.put(ON_DEMAND, "ON_DEMAND");
    }

    public static String nameOf(Short modeCode)
    {
        // Unknown codes, DEFAULT_MODE and null all give an empty string rather than null.
        if (MODE_NAMES.containsKey(modeCode))
        {
            return MODE_NAMES.get(modeCode);
        }
        return "";
    }

    public static Short codeOf(String modeName)
    {
        // Searches the two entries one by one. The match is case-sensitive, so "always_on" or null
        // falls through to DEFAULT_MODE.
        for(Map.Entry<Short, String> entry: MODE_NAMES.entrySet())
        {
            if (entry.getValue().equals(modeName)) { return entry.getKey(); }
        }
        return DEFAULT_MODE;
    }
}
