package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ConnectionEvents {

// @formatter:off
    public static final long PHONE_CONNECTED  = 0x00000001L;
    public static final long PRESS_WIFI_CONNECT   = 0x00000002L;
    public static final long PHONE_DISCONNECT     = 0x00000004L;
    public static final long CONNECT_USB = 0x00000008L;
    public static final long PRESS_ADD_NETWORK  = 0x00000010L;
    public static final long ACTIVITY_START  = 0x00000020L;
    public static final long ACTIVITY_END  = 0x00000040L;
    public static final long ACTIVITY_SAVE = 0x00000080L;

    /** Returned when no event matches a name. **/
    public static final long DEFAULT_EVENT     = FitProtocolConstants.UINT32_INVALID;
// @formatter:on
    private static final Map<Long, String> NAMES_BY_EVENT = new HashMap<Long, String>();

    static {
        // Each event is a single bit, so nameOf resolves only one event at a time, never an OR of
        // several.
        NAMES_BY_EVENT.put(PHONE_CONNECTED, "PHONE_CONNECTED");
        NAMES_BY_EVENT.put(PRESS_WIFI_CONNECT, "PRESS_WIFI_CONNECT");
        NAMES_BY_EVENT.put(PHONE_DISCONNECT, "PHONE_DISCONNECT");
        NAMES_BY_EVENT.put(CONNECT_USB, "CONNECT_USB");
        NAMES_BY_EVENT.put(PRESS_ADD_NETWORK, "PRESS_ADD_NETWORK");
        NAMES_BY_EVENT.put(ACTIVITY_START, "ACTIVITY_START");
        NAMES_BY_EVENT.put(ACTIVITY_END, "ACTIVITY_END");
        NAMES_BY_EVENT.put(ACTIVITY_SAVE, "ACTIVITY_SAVE");
    }

    /**
     * Gets the name value of the specified event.
     *
     * @param event A connection event.
     * @return A string name corresponding to that event value.
     */
    public static String nameOf(Long event) {
        // An unknown value, a combined value or null returns "".
        return NAMES_BY_EVENT.containsKey(event) ? NAMES_BY_EVENT.get(event) : "";
    }

    /**
     * Gets an event from a name matching the event.
     *
     * @param name the name of the event.
     * @return The first event matching the name value, or {@link #DEFAULT_EVENT} if none matches.
     */
    public static Long eventOf(String name) {
        // Names are unique, so iteration order does not matter. A null or unknown name returns
        // DEFAULT_EVENT.
        for (Map.Entry<Long, String> entry : NAMES_BY_EVENT.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_EVENT;
    }
}
