/*
 * Maps the FIT golf shot type codes 0 through 5 to constants, and uses INVALID for 0xFF.
 */
package com.garmin.health;

public enum GolfShotType {
  TEE_SHOT((short) 0x00),
  APPROACH_SHOT((short) 0x01),
  RECOVERY_SHOT((short) 0x02),
  CHIP_SHOT((short) 0x03),
  LAY_UP((short) 0x04),
  PUTT((short) 0x05),
  INVALID((short) 0xFF);

  protected short code;

  /**
   * Any other code returns INVALID; a null aCode throws NullPointerException when it is unboxed
   * for the comparison.
   */
  public static GolfShotType fromCode(Short aCode) {
    for (GolfShotType type : values()) {
      if (aCode == type.code) {
        return type;
      }
    }

    return INVALID;
  }

  public static String nameOf(GolfShotType aType) {
    return aType.name();
  }

  GolfShotType(short aCode) {
    this.code = aCode;
  }

  public short getCode() {
    return this.code;
  }
}
