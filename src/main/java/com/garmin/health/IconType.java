/*
 * Maps icon kinds to their one-byte codes. fromCode scans every constant and falls back to INVALID
 * for any code that matches none.
 */
package com.garmin.health;

public enum IconType {
  STANDARD_ICON((short) 0x00),
  CUSTOM_IMAGE((short) 0x01),
  INVALID((short) 0xFF);

  protected short code;

  public static IconType fromCode(Short aCode) {
    for (IconType type : values()) {
      if (aCode == type.code) {
        return type;
      }
    }

    return INVALID;
  }

  public static String nameOf(IconType aType) {
    return aType.name();
  }

  IconType(short aCode) {
    this.code = aCode;
  }

  public short getCode() {
    return this.code;
  }
}
