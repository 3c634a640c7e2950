package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for day of week masks. It maps day of week names to bit mask values.
 */
public class DayOfWeekMask {

    /**
     * Each day owns one bit, Monday lowest, so days combine with OR. For example, Monday | Friday
     * = 0x0001 | 0x0010 = 0x0011.
     */
    public static final long MONDAY_MASK = 0x0001;
    public static final long TUESDAY_MASK = 0x0002;
    public static final long WEDNESDAY_MASK = 0x0004;
    public static final long THURSDAY_MASK = 0x0008;
    public static final long FRIDAY_MASK = 0x0010;
    public static final long SATURDAY_MASK = 0x0020;
    public static final long SUNDAY_MASK = 0x0040;

    /** Once is for those alerts that happen a single time. **/
    public static final long ONCE_MASK = 0x0080;

    /** Returned when a name has no mask assigned. **/
    public static final long DEFAULT_MASK = FitProtocolConstants.UINT32_INVALID;

    /**
     * Holds single-bit keys only, so a combined mask such as 0x0011 has no name.
     */
    private static final Map<Long, String> DAY_NAMES = new HashMap<>();

    static {
        DAY_NAMES.put(MONDAY_MASK, "MONDAY");
        DAY_NAMES.put(TUESDAY_MASK, "TUESDAY");
        DAY_NAMES.put(WEDNESDAY_MASK, "WEDNESDAY");
        DAY_NAMES.put(THURSDAY_MASK, "THURSDAY");
        DAY_NAMES.put(FRIDAY_MASK, "FRIDAY");
        DAY_NAMES.put(SATURDAY_MASK, "SATURDAY");
        DAY_NAMES.put(SUNDAY_MASK, "SUNDAY");
        DAY_NAMES.put(ONCE_MASK, "ONCE");
    }

    /**
     * Returns a string name of a day of week bitmask.
     * @param mask Day of week mask field.
     * @return A name of the day or empty string if no name is assigned to the bitmask value.
     */
    static public String toName(Long mask) {
        // Combined masks, unknown values and null all give the empty string.
        if (DAY_NAMES.containsKey(mask)) {
            return DAY_NAMES.get(mask);
        }
        return "";
    }

    /**
     * Matches the upper-case names exactly and is case-sensitive. Unknown or null names return
     * DEFAULT_MASK.
     */
    static public Long fromName(String context) {
        for (Map.Entry<Long, String> item : DAY_NAMES.entrySet()) {
            if (item.getValue().equals(context)) {
                return item.getKey();
            }
        }
        return DEFAULT_MASK;
    }


}
