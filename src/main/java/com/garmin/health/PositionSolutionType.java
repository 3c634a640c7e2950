/*
 * Maps the two position solution kinds to codes 0 and 1, and INVALID to 255; fromCode returns
 * INVALID for any other code.
 */
package com.garmin.health;

public enum PositionSolutionType {

  CHIPSET_SOLUTION((short) 0),
  DGNSS_SINGLE_POINT_KALMAN_FILTER_SMOOTHED((short) 1),

  INVALID((short) 255);

  protected short code;

  public static PositionSolutionType fromCode(Short code) {
    for (PositionSolutionType value : PositionSolutionType.values()) {
      // Unboxes code, so null throws NullPointerException.
      if (code == value.code) {
        return value;
      }
    }

    return PositionSolutionType.INVALID;
  }

  public static String nameOf(PositionSolutionType value) {
    return value.name();
  }

  PositionSolutionType(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
