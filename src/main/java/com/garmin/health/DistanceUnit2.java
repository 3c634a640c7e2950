/*
 * Maps each distance unit to a short code and back; fromCode returns INVALID for any code no
 * constant holds.
 */
package com.garmin.health;

public enum DistanceUnit2 {

  USE_SYSTEM((short)0),

  MILES((short)1),

  KILOMETERS((short)2),

  NAUTICAL_MILES((short)3),

  INVALID((short)255);


  protected short code;


  public static DistanceUnit2 fromCode(Short code) {
    for (DistanceUnit2 value: values()) {
      // The argument is unboxed here. For example, 3 gives NAUTICAL_MILES, 4 gives INVALID, and
      // null throws NullPointerException.
      if (code ==  value.code) {
        return value;
      }
    }

    return INVALID;
  }


  public static String toName(DistanceUnit2 enumVal) {
    return enumVal.name();
  }

  private DistanceUnit2(short code) {
    this.code = code;
  }


  public short getCode() {
    return code;
  }

}
