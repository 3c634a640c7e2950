package com.garmin.health;

public enum ShotType2 {
  TEE_SHOT((short) 0x00),
  APPROACH_SHOT((short) 0x01),
  RECOVERY_SHOT((short) 0x02),
  CHIP_SHOT((short) 0x03),
  LAY_UP((short) 0x04),
  PUTT((short) 0x05),
  INVALID((short) 0xFF);

  protected short code;

  /**
   * Any code without a matching constant gives INVALID. aCode is unboxed, so passing null throws
   * NullPointerException.
   */
  public static ShotType2 fromCode(Short aCode) {
    for (ShotType2 type : values()) {
      if (aCode == type.code) {
        return type;
      }
    }

    return INVALID;
  }

  public static String nameOf(ShotType2 aType) {
    return aType.name();
  }

  ShotType2(short aCode) {
    this.code = aCode;
  }

  public short getCode() {
    return this.code;
  }
}
