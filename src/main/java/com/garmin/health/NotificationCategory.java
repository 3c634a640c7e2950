/*
 * Defines notification categories as single-bit flags that can be ORed into a mask, plus two
 * lookups between one flag and its name, both backed by a single static map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Bit mask flag constants for notification categories.
 */
public class NotificationCategory {
    public static final short FLAG_INCOMING_CALL = 0x01;

    public static final short FLAG_MISSED_CALL = 0x02;

    public static final short FLAG_VOICEMAIL = 0x04;

    public static final short FLAG_SOCIAL = 0x08;

    public static final short FLAG_SCHEDULE = 0x10;

    public static final short FLAG_EMAIL = 0x20;

    public static final short FLAG_NEWS = 0x40;

    public static final short FLAG_HEALTH = (short) 0x80;

    public static final short FLAG_NONE = FitProtocolConstants.ENUM_INVALID;

    /**
     * Holds only the eight single-bit flags, so FLAG_NONE and combined masks such as
     * INCOMING_CALL|EMAIL (0x21) have no entry.
     */
    private static final Map<Short, String> NAMES_BY_FLAG = new HashMap<>();

    static {

        NAMES_BY_FLAG.put(FLAG_INCOMING_CALL, "INCOMING_CALL");
        NAMES_BY_FLAG.put(FLAG_MISSED_CALL, "MISSED_CALL");
        NAMES_BY_FLAG.put(FLAG_VOICEMAIL, "VOICEMAIL");
        NAMES_BY_FLAG.put(FLAG_SOCIAL, "SOCIAL");
        NAMES_BY_FLAG.put(FLAG_SCHEDULE, "SCHEDULE");
        NAMES_BY_FLAG.put(FLAG_EMAIL, "EMAIL");
        NAMES_BY_FLAG.put(FLAG_NEWS, "NEWS");
        NAMES_BY_FLAG.put(FLAG_HEALTH, "HEALTH");
    }

    /**
     * Returns an empty string for any key not in the map, including null and masks with more than
     * one bit set.
     */
    public static String getNameForFlag(Short flag) {
        if(NAMES_BY_FLAG.containsKey(flag)){
            return NAMES_BY_FLAG.get(flag);
        }
        return "";
    }

    /**
     * Scans the entries for an exact, case-sensitive match, so "email" or null returns FLAG_NONE.
     */
    public static Short getFlagForName(String name){
        for(Map.Entry<Short, String> entry: NAMES_BY_FLAG.entrySet()){
            if(entry.getValue().equals(name)){
                return entry.getKey();
            }
        }
        return FLAG_NONE;
    }
}
