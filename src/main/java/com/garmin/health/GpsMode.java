/*
 * Pairs each GPS mode with a short code; fromCode scans the constants in order and returns INVALID
 * for any unmatched code.
 */
package com.garmin.health;

public enum GpsMode {
  OFF((short) 0),
  NAVIGATING((short) 1),
  ALWAYS((short) 2),
  INVALID((short) 255);

  protected short code;

  GpsMode(short code) {
    this.code = code;
  }

  public short getCode() {
    return code;
  }

  public static GpsMode fromCode(Short code) {
    for(GpsMode e : GpsMode.values()){
      // The Short is unboxed here, so a null code throws NullPointerException.
      if(code == e.getCode()){
        return e;
      }
    }

    return GpsMode.INVALID;
  }

  public static String nameOf(GpsMode representation) {
    return representation.name();
  }

}
