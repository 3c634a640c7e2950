/*
 * Maps short codes to FORWARD, REVERSE or INVALID and back.
 */
package com.garmin.health;

public enum Direction {
  /**
   * 0
   */
  FORWARD((short) 0),

  /**
   * 1
   */
  REVERSE((short) 1),
  /**
   * Field with no valid value
   */
  INVALID((short) 0xFF);

  public static Direction fromValue(Short value) {
    for (Direction v : values()) {
      // The comparison unboxes value, so it must not be null; a code such as 7 matches no constant
      // and falls through to INVALID.
      if (value == v.value) {
        return v;
      }
    }

    return Direction.INVALID;
  }

  public static String nameOf(Direction value) {
    return value.name();
  }

  protected short value;

  private Direction(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
