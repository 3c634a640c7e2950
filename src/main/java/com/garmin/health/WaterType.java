/*
 * Maps water types to codes 0 to 3 and INVALID to 255; fromCode returns the first constant whose
 * code equals the argument.
 */
package com.garmin.health;

public enum WaterType {

  FRESH((short) 0),
  SALT((short) 1),
  EN13319((short) 2),
  CUSTOM((short) 3),

  INVALID((short) 255);

  protected short code;

  public static WaterType fromCode(Short code) {
    for (WaterType value : WaterType.values()) {
      // Unboxes code; null throws NullPointerException.
      if (code == value.code) {
        return value;
      }
    }

    return WaterType.INVALID;
  }

  public static String nameOf(WaterType value) {
    return value.name();
  }

  WaterType(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
