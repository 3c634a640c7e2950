package com.garmin.health;

public enum FitnessStatusLevel {
  ONBOARDING((short) 0x0000),
  NO_DATA((short) 0x0001),
  GOOD((short) 0x0002),
  MODERATE((short) 0x0003),
  POOR((short) 0x0004),
  INVALID((short) 255)
  ;
  protected short value;

  /** Retrieves the enumeration based on the short value
   *  @param value a short value
   *  @return the associated enumeration
   */
  public static FitnessStatusLevel fromValue(Short value) {
    // Values 0 to 4 map to levels; 255 and any other unknown code give INVALID. A null argument
    // throws NullPointerException from unboxing.
    for(FitnessStatusLevel en : FitnessStatusLevel.values()) {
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
  public static String toName(FitnessStatusLevel enumeration) {
    return enumeration.name();
  }

  FitnessStatusLevel(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
