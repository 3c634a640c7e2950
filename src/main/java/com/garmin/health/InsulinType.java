package com.garmin.health;

public enum InsulinType {
    RAPIDACTING((short) 0),

    SHORTACTING((short) 1),

    INTERMEDIATEACTING((short) 2),

    LONGACTING((short) 3),

    PREMIX((short) 4),

    /**
     * 255 marks an invalid value and is also the fallback for unmatched codes.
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
    public static InsulinType fromCode(Short code) {
      for (InsulinType v : values()) {
      // Unboxes code, so null throws NullPointerException. Any code other than 0 to 4 or 255
      // returns INVALID.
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
    public static String toName(InsulinType code) {
        return code.name();
    }

    InsulinType(short code) {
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
