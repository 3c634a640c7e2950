package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Sport capability bit values and their names.</p>
 */
public class SportCapability {

    /**
     * Each value is a single bit, so capabilities combine by OR: RUNNING | CYCLING | SDM_CAPABLE =
     * 1 + 2 + 32 = 35.
     */
    public static final short RUNNING = 1;
    public static final short CYCLING = 2;
    public static final short SWIMMING = 4;
    public static final short GYM = 8;
    public static final short HR_CONFIDENCE = 16;
    public static final short SDM_CAPABLE = 32;
    public static final short MFTR_SPECIFIC_6 = 64;
    public static final short STORE_AND_FORWARD = 128;

    /**
     * Returned when a capability name is not known.
     */
    public static final short UNKNOWN_CAPABILITY = FitProtocolConstants.ENUM_INVALID;

    /**
     * Keyed by single bits only, and filled once in the static block below.
     */
    private static final Map<Short, String> capabilityNames = new HashMap<>();

    static {
        capabilityNames.put(RUNNING, "RUNNING");
        capabilityNames.put(CYCLING, "CYCLING");
        capabilityNames.put(SWIMMING, "SWIMMING");
        capabilityNames.put(GYM, "GYM");
        capabilityNames.put(HR_CONFIDENCE, "HR_CONFIDENCE");
        capabilityNames.put(SDM_CAPABLE, "SDM_CAPABLE");
        capabilityNames.put(MFTR_SPECIFIC_6, "MFTR_SPECIFIC_6");
        capabilityNames.put(STORE_AND_FORWARD, "STORE_AND_FORWARD");
    }

    /**
     * Gets the name of the capability code.
     *
     * @param capability The capability code of which to retrieve the name.
     * @return The name of the capability code.
     */
    public static String getName(Short capability) {
        // Only a single bit has a name. A combined value such as 3 gives an empty string, as does
        // null.
        if (capabilityNames.containsKey(capability)) {
            return capabilityNames.get(capability);
        }

        return "";
    }

    /**
     * Gets the code of the capability name.
     *
     * @param capability The capability name of which to retrieve the code.
     * @return The code of the capability name.
     */
    public static Short getCode(String capability) {
        // Exact, case-sensitive name match. Unknown or null names fall through to
        // UNKNOWN_CAPABILITY.
        for (Map.Entry<Short, String> entry : capabilityNames.entrySet()) {
            if (entry.getValue().equals(capability)) {
                return entry.getKey();
            }
        }

        return UNKNOWN_CAPABILITY;
    }

}
