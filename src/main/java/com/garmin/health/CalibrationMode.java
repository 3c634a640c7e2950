package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains constants for describing different types of allowed calibration modes.
 */
public class CalibrationMode {

    /**
     * Constant indicating manual calibration mode.
     */
    public static final short MODE_MANUAL = 0;
    /**
     * Constant indicating automatic calibration mode.
     */
    public static final short MODE_AUTO = 1;

    /**
     * The default calibration mode.
     */
    public static final short MODE_DEFAULT = FitProtocolConstants.ENUM_INVALID;

    /**
     * Keys are boxed Short, so lookups must pass a Short. A boxed Integer never matches.
     */
    private static final Map<Short, String> NAMES =
            new HashMap<Short, String>();

    static {
        NAMES.put(MODE_MANUAL, "MANUAL");
        NAMES.put(MODE_AUTO, "AUTO");
    }

    public static String getModeName(Short calMode) {
        // Unknown or null codes give an empty string, not null.
        return NAMES.containsKey(calMode) ? NAMES.get(calMode) : "";
    }

    public static Short getModeCode(String name) {
        for (Map.Entry<Short, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        // Names must match exactly, case included. No match, including null, falls back to
        // MODE_DEFAULT.
        return MODE_DEFAULT;
    }
}
