/*
 * Maps the FIT body battery level codes 0 to 4 and 255 to enum constants; fromValue scans values()
 * in declaration order and returns the first constant whose code matches.
 */
package com.garmin.health;

public enum BodyBatteryLevel {
  UNKNOWN((short) 0),
  VERY_LOW((short) 1),
  LOW((short) 2),
  MODERATE((short) 3),
  HIGH((short) 4),
  INVALID((short) 255);

  protected short value;

  private BodyBatteryLevel(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }

  /**
   * Unboxes value, so null throws NullPointerException. Unmatched numbers, such as 5 through 254,
   * return INVALID.
   */
  public static BodyBatteryLevel fromValue(Short value) {
    for (BodyBatteryLevel type : BodyBatteryLevel.values()) {
      if (value == type.getValue()) {
        return type;
      }
    }
    return INVALID;
  }

  public static String toLabel(BodyBatteryLevel value) {
    // Returns the Java constant name, such as VERY_LOW, not a display string; a null argument
    // throws NullPointerException.
    return value.name();
  }
}
