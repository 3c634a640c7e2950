package com.garmin.health;

public enum RepeatSchedule {
    OFF((short) 0),

    ONCE((short) 1),

    DAILY((short) 2),

    WEEKDAYS((short) 3),

    WEEKENDS((short) 4),

    ON((short) 5),

    /**
     * INVALID carries 255, which is also what fromCode returns for unmatched codes.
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
    public static RepeatSchedule fromCode(Short code) {
      for (RepeatSchedule v : values()) {
      // Unboxes code, so a null code throws NullPointerException. An unmatched code such as 6
      // yields INVALID.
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
    public static String toName(RepeatSchedule code) {
        return code.name();
    }

    RepeatSchedule(short code) {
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
