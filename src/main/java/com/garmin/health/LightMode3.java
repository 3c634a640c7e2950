/*
 * Maps light-mode codes to constants; fromCode scans all values, so 3 gives DURING_ACTIVITY and an
 * unlisted code such as 9 gives INVALID.
 */
package com.garmin.health;

public enum LightMode3 {
  OFF((short) 0),
  ON((short) 1),
  AFTER_SUNSET((short) 2),
  DURING_ACTIVITY((short) 3),
  AUTO_INTERACTION_GESTURE((short) 4),
  AUTO_INTERACTION_ONLY((short) 5),
  INVALID((short) 255);

  protected short code;

  public static LightMode3 fromCode(Short code) {
    for (LightMode3 item : LightMode3.values()) {
      if (code == item.code) {
        return item;
      }
    }
    return INVALID;
  }

  public static String toName(LightMode3 item) {
    return item.name();
  }

  LightMode3(short code) {
    this.code = code;
  }

  public short getCode() {
    return this.code;
  }
}
