/*
 * Names two sports, cycling 1 and running 2, and converts between code and name through a static
 * map. For example, getTypeName((short) 2) returns "RUNNING", and getTypeName((short) 3) returns
 * "".
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains constants for describing different types of sports.
 */
public class SportType2 {

    /**
     * Constant indicating Cycling
     */
    public static final short TYPE_CYCLING = 1;
    /**
     * Constant indicating Running
     */
    public static final short TYPE_RUNNING = 2;

    /**
     * The default sport type.
     */
    public static final short TYPE_DEFAULT = FitProtocolConstants.ENUM_INVALID;

    private static final Map<Short, String> NAMES =
            new HashMap<Short, String>();


    static {
        NAMES.put(TYPE_CYCLING, "CYCLING");
        NAMES.put(TYPE_RUNNING, "RUNNING");
    }

    public static String getTypeName(Short type) {
        // A null type is absent from the map, so it returns "" rather than throwing.
        return NAMES.containsKey(type) ? NAMES.get(type) : "";
    }

    public static Short getTypeCode(String name) {
        // A null or unknown name matches no entry, so TYPE_DEFAULT is returned.
        for (Map.Entry<Short, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return TYPE_DEFAULT;
    }
}
