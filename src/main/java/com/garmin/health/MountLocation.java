/*
 * Mount positions with numeric codes; fromCode returns the matching constant, for example 2 gives
 * HELMET, and INVALID for any unmatched code.
 */
package com.garmin.health;

public enum MountLocation {
  BASELINE((short) 0),
  WHEELS((short) 1),
  HELMET((short) 2),
  BARS((short) 3),
  KIT((short) 4),
  INVALID((short) 255);

  protected short code;

  public static MountLocation fromCode(Short code) {
    for (MountLocation item : MountLocation.values()) {
      if (code == item.code) {
        return item;
      }
    }
    return INVALID;
  }

  public static String toName(MountLocation item) {
    return item.name();
  }

  MountLocation(short code) {
    this.code = code;
  }

  public short getCode() {
    return this.code;
  }
}
