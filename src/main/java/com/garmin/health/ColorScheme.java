package com.garmin.health;

/**
 * The possible watch UI color schemes
 */

public enum ColorScheme {
  DEFAULT((short) 0x00),
  HIGH_CONTRAST((short) 0x01),
  DUAL_COLOR((short) 0x02),
  BLUE((short) 0x03),
  GREEN((short) 0x04),
  INVALID((short) 0xFF);

  protected short value;

  /**
   * Get the instance from its value
   *
   * @param val value to search for in the array
   * @return the enum value or {@link ColorScheme#INVALID} if not found
   */
  public static ColorScheme fromValue(Short val) {
    for (ColorScheme e : values()) {
      if (val == e.value) {
        return e;
      }
    }
    return INVALID;
  }

  /**
   * Get the name of the input type.
   *
   * @param type type to get the name of.
   * @return the name of the input type
   */
  public static String toName(ColorScheme type) {
    return type.name();
  }

  ColorScheme(short val) {
    value = val;
  }

  public short getValue() {
    return value;
  }
}
