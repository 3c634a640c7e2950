package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Device log flag definitions.
 */
public class LogFlags {
// @formatter:off
    public static final long ERROR                = 0x00000001L;
    public static final long WARNING              = 0x00000002L;
    public static final long INTERRUPT_OVERRUN    = 0x00000004L;
    public static final long TRAP_OVERRUN         = 0x00000008L;
    public static final long MAIN_OVERRUN         = 0x00000010L;
    public static final long LOW_BATTERY          = 0x00000020L;
    public static final long FS_OVERRUN           = 0x00000040L;
    public static final long ANT_EVENT_OVERRUN    = 0x00000080L;
    public static final long SERIAL_OVERRUN       = 0x00000100L;
    public static final long STACK_WARNING        = 0x00000200L;
    public static final long STACK_ERROR          = 0x00000400L;
    public static final long BIST_WARNING         = 0x00000800L;
    public static final long BIST_ERROR           = 0x00001000L;
    /**
     * This is not a single flag but the whole top byte (bits 24 to 31). For example, flags &
     * PRODUCT_MASK keeps only that byte.
     */
    public static final long PRODUCT_MASK         = 0xFF000000L;

    /** Returned when no flag matches a name. **/
    public static final long DEFAULT_FLAGS        = FitProtocolConstants.UINT32_INVALID;
    // @formatter:on

    private static final Map<Long, String> NAMES_BY_FLAG = new HashMap<Long, String>();

    static {
        // Every other constant is a single bit, so combined values such as ERROR | WARNING (0x3)
        // have no entry in this map.
        NAMES_BY_FLAG.put(ERROR, "ERROR");
        NAMES_BY_FLAG.put(WARNING, "WARNING");
        NAMES_BY_FLAG.put(INTERRUPT_OVERRUN, "INTERRUPT_OVERRUN");
        NAMES_BY_FLAG.put(TRAP_OVERRUN, "TRAP_OVERRUN");
        NAMES_BY_FLAG.put(MAIN_OVERRUN, "MAIN_OVERRUN");
        NAMES_BY_FLAG.put(LOW_BATTERY, "LOW_BATTERY");
        NAMES_BY_FLAG.put(FS_OVERRUN, "FS_OVERRUN");
        NAMES_BY_FLAG.put(ANT_EVENT_OVERRUN, "ANT_EVENT_OVERRUN");
        NAMES_BY_FLAG.put(SERIAL_OVERRUN, "SERIAL_OVERRUN");
        NAMES_BY_FLAG.put(STACK_WARNING, "STACK_WARNING");
        NAMES_BY_FLAG.put(STACK_ERROR, "STACK_ERROR");
        NAMES_BY_FLAG.put(BIST_WARNING, "BIST_WARNING");
        NAMES_BY_FLAG.put(BIST_ERROR, "BIST_ERROR");
        NAMES_BY_FLAG.put(PRODUCT_MASK, "PRODUCT_MASK");
    }

    /**
     * Gets the name value of the specified flag
     *
     * @param flag A device log level flag
     * @return A string name corresponding to that level flag.
     */
    public static String nameOf(Long flag) {
        // Matches exact values only. A combined value, an unknown value or null returns "".
        return NAMES_BY_FLAG.containsKey(flag) ? NAMES_BY_FLAG.get(flag) : "";
    }

    /**
     * Gets the log level flag from a name matching the flag.
     *
     * @param name the name of the flag.
     * @return The first level flag matching the name value, or {@link #DEFAULT_FLAGS} if none
     * matches.
     */
    public static Long flagOf(String name) {
        // Names are unique, so HashMap iteration order does not change the result. A null or
        // unknown name returns DEFAULT_FLAGS.
        for (Map.Entry<Long, String> entry : NAMES_BY_FLAG.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return DEFAULT_FLAGS;
    }
}
