/*
 * Maps activity mode codes to constants; codes other than 0 and 1 resolve to INVALID, whose own
 * code is 255.
 */
package com.garmin.health;

public enum ActivityMode2 {
  MANUAL((short)0),
  AUTO((short)1),

  INVALID((short)255);

  protected short value;

  /**
   * Scans values() in declaration order; a null argument throws NullPointerException when unboxed
   * for the comparison.
   */
  public static ActivityMode2 fromValue(Short value) {
    for (ActivityMode2 enumValue : ActivityMode2.values()) {
      if (value == enumValue.value) return enumValue;
    }
    return ActivityMode2.INVALID;
  }

  public static String nameOf(ActivityMode2 type) {
    return type.name();
  }

  private ActivityMode2(short value) {
    this.value = value;
  }

  public short getValue() {
    return this.value;
  }
}
