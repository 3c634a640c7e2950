package com.garmin.health;

/**
 * Values 0 to 5 rise with quality in declaration order. INVALID sits apart at 255.
 */
public enum SignalQuality2 {
  /**
   * No signal quality
   */
  NONE((short) 0),
  /**
   * Very Poor signal quality
   */
  VERY_POOR((short) 1),
  /**
   * Poor signal quality
   */
  POOR((short) 2),
  /**
   * Moderate signal quality
   */
  MODERATE((short) 3),
  /**
   * Good signal quality
   */
  GOOD((short) 4),
  /**
   * Very good signal quality
   */
  VERY_GOOD((short) 5),
  /**
   * Invalid signal quality
   */
  INVALID((short) 255);

  protected short value;

  /**
   * Unknown numbers map to INVALID rather than null. A null argument throws NullPointerException
   * when it is unboxed for the comparison.
   */
  public static SignalQuality2 fromValue(Short value) {
    for (SignalQuality2 type : SignalQuality2.values()) {
      if (value == type.value) {
        return type;
      }
    }
    return INVALID;
  }

  public static String nameOf(SignalQuality2 type) {
    return type.name();
  }

  SignalQuality2(short value) {
    this.value = value;
  }

  public short getValue() {
    return this.value;
  }
}
