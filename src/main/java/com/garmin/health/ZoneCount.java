package com.garmin.health;

/**
 * Supported numbers of zones
 */
public enum ZoneCount {

  /** 5 Intensity Zones */
  FIVE_ZONES((short) 0x05),

  /** 7 Intensity Zones */
  SEVEN_ZONES((short) 0x07),

  /** 9 Intensity Zones */
  NINE_ZONES((short) 0x09),

  /** Default invalid value */
  INVALID((short) 0xFF);

  /**
   * The value equals the number of zones, for example 7 for SEVEN_ZONES. INVALID is 255.
   */
  protected short value;

  ZoneCount(short value) {
    this.value = value;
  }

  /**
   * Returns ZoneCount of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to ZoneCount type
   *
   * @return Returns the corresponding ZoneCount type
   */
  public static ZoneCount fromValue(Short value) {
    for (ZoneCount zoneCount : ZoneCount.values()) {
      // value is unboxed here, so a null argument throws NullPointerException.
      if (value == zoneCount.value) {
        return zoneCount;
      }
    }
    // Values that are not a zone count, such as 6, map to INVALID.
    return INVALID;
  }

  /**
   * Returns the name of a ZoneCount
   *
   * @param zoneCount Zone Count
   *
   * @return Returns the textual name of a zone
   */
  public static String nameOf(ZoneCount zoneCount) {
    return zoneCount.name();
  }

  /**
   * Returns the underlying value of the zone count
   *
   * @return Returns the underlying value of the zone count
   */
  public short getValue() {
    return value;
  }
}
