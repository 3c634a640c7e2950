/*
 * Lists transport kinds with their one-byte codes. fromCode returns the constant whose code equals
 * the given value, or INVALID when none does.
 */
package com.garmin.health;

public enum TransportType3 {
  NONE((short) 0x00),
  ANT((short) 0x01),
  SNS((short) 0x02),
  SMART((short) 0x03),
  INVALID((short) 0xFF);

  protected short code;

  public static TransportType3 fromCode(Short aCode) {
    for (TransportType3 type : values()) {
      if (aCode == type.code) {
        return type;
      }
    }

    return INVALID;
  }

  public static String nameOf(TransportType3 aType) {
    return aType.name();
  }

  TransportType3(short aCode) {
    this.code = aCode;
  }

  public short getCode() {
    return this.code;
  }
}
