package com.garmin.health;

/**
 * Supported Heart Rate target types
 */
public enum HeartRateTargetType {

  /** Heart rate target using an exact value */
  HEART_RATE((short) 0x00),

  /** Heart rate target using a zone */
  HEART_RATE_ZONE((short) 0x01),

  /** Heart rate target using a percentage value of max heart rate */
  PERCENT_MAX_HEART_RATE((short) 0x02),

  /** Heart rate target using a percentage value of heart rate reserve */
  PERCENT_HEART_RATE_RESERVE((short) 0x03),

  /** Default Invalid value */
  INVALID((short) 0xFF);

  /**
   * Values run from 0 to 3 and match the ordinal. INVALID is 255 (0xFF) rather than its ordinal 4.
   */
  protected short value;

  HeartRateTargetType(short value) {
    this.value = value;
  }

  /**
   * Returns HeartRateTargetType of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to HeartRateType
   *
   * @return Returns the corresponding HeartRateType
   */
  public static HeartRateTargetType fromValue(Short value) {
    for (HeartRateTargetType targetType : HeartRateTargetType.values()) {
      // value is unboxed for the comparison, so a null argument throws NullPointerException rather
      // than returning INVALID.
      if (value == targetType.value) {
        return targetType;
      }
    }
    // Unmatched values, such as 4, return INVALID.
    return INVALID;

  }

  /**
   * Returns the name of a HeartRateType
   *
   * @param targetType HeartRateType
   *
   * @return Returns the name of a HeartRateType
   */
  public static String nameOf(HeartRateTargetType targetType) {
    return targetType.name();
  }

  /**
   * Returns the underlying value of a heartRateTargetType
   *
   * @return Returns the underlying value of a heartRateTargetType
   */
  public short getValue() {
    return value;
  }
}
