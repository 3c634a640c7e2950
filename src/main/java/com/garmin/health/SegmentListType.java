/*
 * Names two list types, codes 1 and 2, and converts between code and name through a static map. An
 * unknown code gives an empty string, and an unknown name gives TYPE_DEFAULT.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class SegmentListType {

    /**
     * Constant indicating Segments list
     */
    public static final long TYPE_SEGMENTS = 1;
    /**
     * Constant indicating Segment files list
     */
    public static final long TYPE_SEGMENT_FILES = 2;

    /**
     * The default list type.
     */
    public static final long TYPE_DEFAULT = FitProtocolConstants.UINT32_INVALID;

    private static final Map<Long, String> NAMES =
            new HashMap<Long, String>();


    static {
        NAMES.put(TYPE_SEGMENTS, "SEGMENTS");
        NAMES.put(TYPE_SEGMENT_FILES, "SEGMENT_FILES");
    }

    public static String getTypeName(Long type) {
        // With no null key in the map, a null type fails containsKey and yields "".
        return NAMES.containsKey(type) ? NAMES.get(type) : "";
    }

    public static Long getTypeCode(String name) {
        // Linear scan; equals is called on the stored name, so a null name never matches and the
        // method returns TYPE_DEFAULT.
        for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return TYPE_DEFAULT;
    }
}
