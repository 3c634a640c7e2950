package com.garmin.health;

public enum CoachingMessageType {
    NONE((short) 0),

    REACHED_ZERO((short) 1),

    NEW_EXERCISE((short) 2),

    VERY_POOR_SLEEP((short) 3),

    POOR_SLEEP((short) 4),

    POOR_SLEEP_RT_LOW((short) 5),

    POOR_SLEEP_NO_RT((short) 6),

    EXCELLENT_SLEEP((short) 7),

    GOOD_SLEEP((short) 8),

    NO_CHANGE_SLEEP((short) 9),

    VERY_HIGH_ACTIVITY_NO_RT((short) 10),

    HIGH_ACTIVITY_NO_RT((short) 11),

    VERY_HIGH_ACTIVITY((short) 12),

    HIGH_ACTIVITY((short) 13),

    HIGH_STRESS_NO_RT((short) 14),

    VERY_HIGH_STRESS((short) 15),

    HIGH_STRESS((short) 16),

    VERY_HIGH_RELAXATION((short) 17),

    HIGH_RELAXATION((short) 18),

    VERY_HIGH_ACTIVITY_HIGH_RELAXATION((short) 19),

    VERY_HIGH_ACTIVITY_HIGH_STRESS((short) 20),

    VERY_HIGH_STRESS_HIGH_ACTIVITY((short) 21),

    HIGH_ACTIVITY_HIGH_STRESS((short) 22),

    HIGH_STRESS_HIGH_ACTIVITY((short) 23),

    VERY_HIGH_RELAXATION_HIGH_ACTIVITY((short) 24),

    HIGH_RELAXATION_HIGH_ACTIVITY((short) 25),

    HIGH_ACTIVITY_HIGH_RELAXATION((short) 26),

    NAP((short) 27),

    /**
     * INVALID uses 255, which leaves 28 to 254 unassigned. fromCode maps those codes to INVALID.
     */
    INVALID((short) 255);

    protected short code;

    /**
     * Get enum value from code
     *
     * @param code Short typed enumeration code
     *
     * @return corresponding enum value, or INVALID if none matches
     */
    public static CoachingMessageType fromCode(Short code) {
      for (CoachingMessageType v : values()) {
      // Unboxing means a null argument throws NullPointerException. Codes must stay unique, since
      // the first matching constant is returned.
      if (code == v.getCode()) {
         return v;
      }
      }

      return INVALID;
    }

    /**
     * Get name from enum value
     *
     * @param code enum value
     *
     * @return corresponding String typed enumeration name
     */
    public static String toName(CoachingMessageType code) {
        // A null argument throws NullPointerException. The result is the constant name, such as
        // "NAP", not its code.
        return code.name();
    }

    CoachingMessageType(short code) {
        this.code = code;
    }

    /**
     * Get enum code
     *
     * @return Short typed enumeration code
     */
    public short getCode() {
        return this.code;
    }

}
