/*
 * Links distance unit systems to codes 0 to 2 and INVALID to 255; fromCode scans values() in
 * declaration order.
 */
package com.garmin.health;

public enum DistanceUnit {

  METRIC((short) 0),
  STATUTE((short) 1),
  NAUTICAL((short) 2),

  INVALID((short) 255);

  protected short code;

  public static DistanceUnit fromCode(Short code) {
    for (DistanceUnit value : DistanceUnit.values()) {
      if (code == value.code) {
        return value;
      }
    }

    // Unknown codes, for example 3, map to INVALID rather than null.
    return DistanceUnit.INVALID;
  }

  public static String nameOf(DistanceUnit value) {
    return value.name();
  }

  DistanceUnit(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
