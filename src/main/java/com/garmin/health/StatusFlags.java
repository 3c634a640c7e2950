package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Bit flag values and their names.
 */
public class StatusFlags {
    // fromName returns this for unknown names.
    public static final int unknownFlag = FitProtocolConstants.UINT16_INVALID;
    /**
     * Each flag is a distinct power of two, so several can be OR'ed into one int.
     */
    public static final int FLAG_SETTINGS_INITIALIZED = 1;
    public static final int FLAG_MOTION_ACTIVATED = 2;
    public static final int FLAG_AUTO_BEAM_ANGLE = 4;
    public static final int FLAG_AUTO_DECELERATION = 8;
    public static final int FLAG_AUTO_TURN_CANCELLATION = 16;
    public static final int FLAG_AUTO_INTENSITY_MODE = 32;
    public static final int FLAG_POWER_CONSERVATION = 64;
    private static final Map<Integer, String> flagNames =
            new HashMap<Integer, String>();

    static {
        flagNames.put(FLAG_SETTINGS_INITIALIZED, "SETTINGS_INITIALIZED");
        flagNames.put(FLAG_MOTION_ACTIVATED, "MOTION_ACTIVATED");
        flagNames.put(FLAG_AUTO_BEAM_ANGLE, "AUTO_BEAM_ANGLE");
        flagNames.put(FLAG_AUTO_DECELERATION, "AUTO_DECELERATION");
        flagNames.put(FLAG_AUTO_TURN_CANCELLATION, "AUTO_TURN_CANCELLATION");
        flagNames.put(FLAG_AUTO_INTENSITY_MODE, "AUTO_INTENSITY_MODE");
        flagNames.put(FLAG_POWER_CONSERVATION, "POWER_CONSERVATION");
    }

    // Get the name of this flag, or an empty string for an unknown flag.
    static public String toName(Integer flag) {
        // Only single flags have names. A combined value such as 3, or null, returns "".
        if (flagNames.containsKey(flag)) {
            return flagNames.get(flag);
        } else {
            return "";
        }
    }

    // Get a flag from its name. Returns unknownFlag for an unknown name.
    static public Integer fromName(String name) {
        // Linear, case-sensitive scan of the seven names. A null or unknown name matches nothing
        // and returns unknownFlag.
        for (Map.Entry<Integer, String> entry : flagNames.entrySet()) {
            String flagName = entry.getValue();
            if (flagName.equals(name)) {
                return entry.getKey();
            }
        }
        return unknownFlag;
    }
}
