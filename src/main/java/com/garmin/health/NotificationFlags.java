package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Each flag is a distinct power of two, so several can be combined in one long bit mask. Adding a
 * flag needs the next free bit and a NAMES entry.
 */
public class NotificationFlags {

    /**
     * Notification flag represents sending of turn-by-turn navigation notifications.
     */
    public final static long TURN_BY_TURN = 1;

    /**
     * Notification flag represents sending of segments notification.
     */
    public final static long SEGMENTS = 2;

    /**
     * Notification flag represents sending of LAP notification.
     */
    public final static long LAP = 4;

    /**
     * Notification flag represents sending of activity alerts.
     */
    public final static long ACTIVITY_ALERTS = 8;

    /**
     * Notification flag represents sending of incoming text messages notification.
     */
    public final static long TEXT_MESSAGES = 16;

    /**
     * Notification flag represents sending of incoming phone calls notification.
     */
    public final static long PHONE_CALLS = 32;

    /**
     * Notification flag represents sending of voicemail notifications.
     */
    public final static long VOICE_MAIL = 64;

    /**
     * Notification flag represents sending of system notifications.
     */
    public final static long SYSTEM = 128;

    /**
     * Notification flag represents sending of off course navigation notifications.
     */
    public final static long OFF_COURSE = 256;

    /**
     * Notification flag represents sending of LiveTrack messages.
     */
    public final static long LIVETRACK_MESSAGES = 512;


    /**
     * Flag returned when a name matches none of the flags above.
     */
    public final static long ALL = FitProtocolConstants.UINT32_INVALID;

    /**
     * Keys are single flag values only. A combined mask such as LAP | SEGMENTS (6) has no entry.
     */
    private static final Map<Long, String> NAMES = new HashMap<>();

    static {
        NAMES.put(TURN_BY_TURN, "TURN_BY_TURN");
        NAMES.put(SEGMENTS, "SEGMENTS");
        NAMES.put(LAP, "LAP");
        NAMES.put(ACTIVITY_ALERTS, "ACTIVITY_ALERTS");
        NAMES.put(TEXT_MESSAGES, "TEXT_MESSAGES");
        NAMES.put(PHONE_CALLS, "PHONE_CALLS");
        NAMES.put(VOICE_MAIL, "VOICE_MAIL");
        NAMES.put(SYSTEM, "SYSTEM");
        NAMES.put(OFF_COURSE, "OFF_COURSE");
        NAMES.put(LIVETRACK_MESSAGES, "LIVETRACK_MESSAGES");
    }

    /**
     * Returns an empty string for any value without an entry, including combined masks and null.
     */
    public static String nameOf(Long key) {
        return NAMES.containsKey(key) ? NAMES.get(key) : "";
    }

    /**
     * Scans all entries and compares names exactly, case included. An unknown or null name returns
     * ALL rather than null.
     */
    public static Long flagOf(String name) {
        for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return ALL;
    }
}
