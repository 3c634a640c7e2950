package com.garmin.health;

/**
 * Supported ammunition type
 */
public enum AmmunitionType {

  /** Arrow ammunition type */
  ARROW((short) 0x00),

  /** Rifle cartridge ammunition type */
  RIFLE_CARTRIDGE((short) 0x01),

  /** Pistol cartridge ammunition type */
  PISTOL_CARTRIDGE((short) 0x02),

  /** Shotshell ammunition type */
  SHOTSHELL((short) 0x03),

  /** Air Rifle pellet ammunition type */
  AIR_RIFLE_PELLET((short) 0x04),

  /** Other ammunition type */
  OTHER((short) 0x05),

  /** Default Invalid value */
  INVALID((short) 0xFF);

  /**
   * Values run from 0 to 5 and match the ordinal. INVALID is 255 (0xFF) rather than its ordinal 6.
   */
  protected short value;

  AmmunitionType(short value) {
    this.value = value;
  }

  /**
   * Returns Ammunition type of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to Ammunition type
   *
   * @return Returns the corresponding Ammunition type
   */
  public static AmmunitionType fromValue(Short value) {
    for (AmmunitionType ammunitionType : AmmunitionType.values()) {
      // value is unboxed for the comparison, so a null argument throws NullPointerException rather
      // than returning INVALID.
      if (value == ammunitionType.value) {
        return ammunitionType;
      }
    }
    // Unmatched values, such as 6, return INVALID.
    return INVALID;

  }

  /**
   * Returns the name of AmmunitionType
   *
   * @param ammunitionType Ammunition Type
   *
   * @return Returns the name of AmmunitionType
   */
  public static String nameOf(AmmunitionType ammunitionType) {
    return ammunitionType.name();
  }

  /**
   * Returns the underlying value of ammunitionType
   *
   * @return Returns the underlying value of the ammunitionType
   */
  public short getValue() {
    return value;
  }
}
