package com.garmin.health;

/**
 * The type of readiness category.
 */

public enum ReadinessCategory {
  TRAINING_READINESS((short) 0x00),
  WORKOUT((short) 0x01),
  SLEEP((short) 0x02),
  HRV_STATUS((short) 0x03),
  MCT((short) 0x04),
  BODY_BATTERY((short) 0x05),
  INTENSITY_MINUTES((short) 0x06),
  STEPS((short) 0x07),
  WEATHER((short) 0x08),
  CALENDAR((short) 0x09),
  PRIMARY_RACE((short) 0x0A),
  FLOORS((short) 0x0B),
  PULSE_OX((short) 0x0C),
  RECOVERY_ADVISOR((short) 0x0D),
  ALTITUDE_ACCLIMATION((short) 0x0E),
  JET_LAG((short) 0x0F),
  WHEELCHAIR_PUSHES((short) 0x10),
  DIVE_READINESS((short) 0x11),
  EVENT_COUNTDOWN((short) 0x12),
  INVALID((short) 0xFF);

  protected short value;

  /**
   * Get the instance from its value
   *
   * @param val value to search for in the array
   * @return the enum value or {@link ReadinessCategory#INVALID} if not found
   */
  public static ReadinessCategory fromValue(Short val) {
    for (ReadinessCategory e : values()) {
      if (val == e.value) {
        return e;
      }
    }
    return INVALID;
  }

  /**
   * Get the name of the input type.
   *
   * @param type type to get the name of.
   * @return the name of the input type
   */
  public static String toName(ReadinessCategory type) {
    return type.name();
  }

  ReadinessCategory(short val) {
    value = val;
  }

  public short getValue() {
    return value;
  }
}
