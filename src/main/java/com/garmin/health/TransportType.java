package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Transport type codes and their names.
 */
public class TransportType {

    public static final int ANT = 1;
    public static final int BLE = 2;
    public static final int BLUETOOTH_CLASSIC = 4;
    public static final int UNKNOWN_TRANSPORT = FitProtocolConstants.UINT16_INVALID;

    /**
     * Transport code to name mapping
     */
    private static final Map<Integer, String> TRANSPORT_NAMES = new HashMap<>();

    static {
        // Names must stay unique, because typeCode returns the first code whose name matches.
        TRANSPORT_NAMES.put(ANT, "ANT");
        TRANSPORT_NAMES.put(BLE, "BLE");
        TRANSPORT_NAMES.put(BLUETOOTH_CLASSIC, "BLUETOOTH_CLASSIC");
    }

    /**
     * Get the name of the transport type
     * @param transport the code for the transport type
     * @return String representing the name of the transport type, or an empty string if not found
     */
    public static String typeName(Integer transport) {
        // A null or unregistered code yields an empty string rather than null.
        if (TRANSPORT_NAMES.containsKey(transport)) {
            return TRANSPORT_NAMES.get(transport);
        }
        return "";
    }

    /**
     * Get a transport type from a name
     *
     * @param name of the transport type
     *
     * @return the transport type or UNKNOWN_TRANSPORT if not found
     */
    public static Integer typeCode(String name) {
        // This is an exact, case-sensitive match, and a null name matches nothing.
        for (Map.Entry<Integer, String> entry : TRANSPORT_NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return UNKNOWN_TRANSPORT;
    }
}
