package com.garmin.health;

public enum GoalType3 {
  DISTANCE((short) 0),
  TIME((short) 1),
  INVALID((short) 255)
  ;
  protected short value;

  /** Retrieves the enumeration based on the short value
   *  @param value a short value
   *  @return the associated enumeration
   */
  public static GoalType3 fromValue(Short value) {
    // Linear scan; unknown codes map to INVALID, and a null value throws NullPointerException from
    // unboxing.
    for(GoalType3 en : GoalType3.values()) {
      if (value.shortValue() == en.value) {
        return en;
      }
    }
    return INVALID;
  }

  /**
   * Get the enumeration as a string
   *
   * @param enumeration the enumeration
   * @return the enumeration as a string
   */
  public static String toName(GoalType3 enumeration) {
    return enumeration.name();
  }

  GoalType3(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
