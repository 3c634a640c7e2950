/*
 * Gives names to eight one-bit condition flags, 0x01 through 0x80, and converts between a flag and
 * its name. The lookup only matches single flags: a combined value such as 0x03 has no name.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ConditionFlags {

	public static final short FLAG_0 = 0x01;
	public static final short FLAG_1 = 0x02;
	public static final short FLAG_2 = 0x04;
	public static final short FLAG_3 = 0x08;
	public static final short FLAG_4 = 0x10;
	public static final short FLAG_5 = 0x20;
	public static final short FLAG_6 = 0x40;
	public static final short FLAG_7 = (short) 0x80;

    public static final short DEFAULT_CONDITION = FitProtocolConstants.ENUM_INVALID;

    /**
     * Filled once, in the static block below, with one unique name per flag. The lookups below
     * only read it.
     */
    private static final Map<Short, String> CONDITION_NAMES = new HashMap<Short, String>();
    static {
        CONDITION_NAMES.put(FLAG_0, "CONDITION_0");
        CONDITION_NAMES.put(FLAG_1, "CONDITION_1");
        CONDITION_NAMES.put(FLAG_2, "CONDITION_2");
        CONDITION_NAMES.put(FLAG_3, "CONDITION_3");
        CONDITION_NAMES.put(FLAG_4, "CONDITION_4");
        CONDITION_NAMES.put(FLAG_5, "CONDITION_5");
        CONDITION_NAMES.put(FLAG_6, "CONDITION_6");
        CONDITION_NAMES.put(FLAG_7, "CONDITION_7");
    }

    /**
     * A key that is not one of the eight flags, including null, yields the empty string.
     */
    public static String toName(Short Constant) {
        if(CONDITION_NAMES.containsKey(Constant)) {
            return CONDITION_NAMES.get(Constant);
        }

        return "";
    }

    /**
     * Scans every entry for an exact, case-sensitive match. An unknown or null name returns
     * DEFAULT_CONDITION, not null.
     */
    public static Short fromName(String name) {
        for(Map.Entry<Short, String> entry: CONDITION_NAMES.entrySet()) {
            if(entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return DEFAULT_CONDITION;
    }
}
