/*
 * Assigns each glance type a short code from 0 to 11, with INVALID at 255, and converts codes back
 * by linear search over values().
 */
package com.garmin.health;

public enum GlanceType {

  MY_DAY((short) 0),
  WORKOUT((short) 1),
  WEATHER((short) 2),
  COUNTDOWN((short) 3),
  JET_LAG((short) 4),
  CHALLENGES((short) 5),
  EVENT((short) 6),
  SLEEP((short) 7),
  CALENDAR((short) 8),
  ALARMS((short) 9),
  BODY_BATTERY((short) 10),
  STEPS((short) 11),

  INVALID((short) 255);

  protected short code;

  public static GlanceType fromCode(Short code) {
    for (GlanceType value : GlanceType.values()) {
      // Auto-unboxes code; a null argument throws NullPointerException instead of yielding
      // INVALID.
      if (code == value.code) {
        return value;
      }
    }

    return GlanceType.INVALID;
  }

  public static String nameOf(GlanceType value) {
    return value.name();
  }

  GlanceType(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
