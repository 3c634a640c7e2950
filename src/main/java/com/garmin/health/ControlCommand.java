/*
 * Names the control command codes as short constants and translates between each code and its
 * constant name through a static table filled at class load. nameOf gives the name for a code, and
 * codeOf does the reverse by searching the names.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ControlCommand {
    public static final short START_STOP_TIMER = 0;
    public static final short START_TIMER = 1;
    public static final short STOP_TIMER = 2;
    public static final short BACKLIGHT_ON = 3;
    public static final short MAP_PAGE = 4;
    public static final short COMPASS_PAGE = 5;
    public static final short ELEVATION_PAGE = 6;
    public static final short LAP_SUMMARY_PAGE = 7;
    public static final short VIRTUAL_PARTNER_PAGE = 8;
    public static final short PAGE_FORWARD = 9;
    public static final short PAGE_BACKWARD = 10;
    public static final short LAP = 11;
    public static final short SIGNAL_LEFT = 12;
    public static final short SIGNAL_RIGHT = 13;
    public static final short LIGHTS_ON_OFF = 14;
    public static final short CYCLE_LIGHT_MODES = 15;
    public static final short TAKE_SCREENSHOT = 16;
    public static final short VIRTUAL_BIKE_BELL = 17;
    /**
     * INVALID has no entry of its own in the table below; it is what codeOf returns when no name
     * matches.
     */
    public static final short INVALID = FitProtocolConstants.ENUM_INVALID;

    /**
     * Keys are Short objects because the constants are autoboxed as Short when put; lookups must
     * also pass a Short, since an Integer key of the same number would not be equal.
     */
    private static final Map<Short, String> NAMES_BY_VALUE = new HashMap<>();

    static {
        NAMES_BY_VALUE.put(START_STOP_TIMER, "START_STOP_TIMER");
        NAMES_BY_VALUE.put(START_TIMER, "START_TIMER");
        NAMES_BY_VALUE.put(STOP_TIMER, "STOP_TIMER");
        NAMES_BY_VALUE.put(BACKLIGHT_ON, "BACKLIGHT_ON");
        NAMES_BY_VALUE.put(MAP_PAGE, "MAP_PAGE");
        NAMES_BY_VALUE.put(COMPASS_PAGE, "COMPASS_PAGE");
        NAMES_BY_VALUE.put(ELEVATION_PAGE, "ELEVATION_PAGE");
        NAMES_BY_VALUE.put(LAP_SUMMARY_PAGE, "LAP_SUMMARY_PAGE");
        NAMES_BY_VALUE.put(VIRTUAL_PARTNER_PAGE, "VIRTUAL_PARTNER_PAGE");
        NAMES_BY_VALUE.put(PAGE_FORWARD, "PAGE_FORWARD");
        NAMES_BY_VALUE.put(PAGE_BACKWARD, "PAGE_BACKWARD");
        NAMES_BY_VALUE.put(LAP, "LAP");
        NAMES_BY_VALUE.put(SIGNAL_LEFT, "SIGNAL_LEFT");
        NAMES_BY_VALUE.put(SIGNAL_RIGHT, "SIGNAL_RIGHT");
        NAMES_BY_VALUE.put(LIGHTS_ON_OFF, "LIGHTS_ON_OFF");
        NAMES_BY_VALUE.put(CYCLE_LIGHT_MODES, "CYCLE_LIGHT_MODES");
        NAMES_BY_VALUE.put(TAKE_SCREENSHOT, "TAKE_SCREENSHOT");
        NAMES_BY_VALUE.put(VIRTUAL_BIKE_BELL, "VIRTUAL_BIKE_BELL");
    }

    /**
     * Returns the empty string, not null, for a code with no entry or for a null argument.
     */
    public static String nameOf(Short enum16) {
        if (NAMES_BY_VALUE.containsKey(enum16)) {
            return NAMES_BY_VALUE.get(enum16);
        } else {
            return "";
        }
    }

    /**
     * Linear search over the eighteen entries; codeOf("LAP") returns 11, and a misspelt or null
     * name falls through to INVALID.
     */
    public static Short codeOf(String name) {
        for (Map.Entry<Short, String> entry : NAMES_BY_VALUE.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return INVALID;
    }

}
