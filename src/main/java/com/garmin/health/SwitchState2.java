package com.garmin.health;

/**
 * A switch state such as On or Off.
 */

public enum SwitchState2 {
  OFF((short) 0x00),
  ON((short) 0x01),
  DONT_CHANGE((short) 0x02),
  INVALID((short) 0xFF);

  protected short value;

  /**
   * Get the instance from its value
   *
   * @param val value to search for in the array
   * @return the enum value or {@link SwitchState2#INVALID} if not found
   */
  public static SwitchState2 fromValue(Short val) {
    for (SwitchState2 e : values()) {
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
  public static String toName(SwitchState2 type) {
    return type.name();
  }

  SwitchState2(short val) {
    value = val;
  }

  public short getValue() {
    return value;
  }
}
