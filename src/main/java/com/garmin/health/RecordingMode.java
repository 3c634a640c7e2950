/*
 * Maps recording modes to their short codes, with INVALID (255) returned for any code not in the
 * table.
 */
package com.garmin.health;

public enum RecordingMode {
  NORMAL((short) 0),
  RAW_DATA_LOGGING((short) 1),
  INVALID((short) 255);

  protected short code;

  public static RecordingMode fromCode(Short code) {
    for (RecordingMode v : RecordingMode.values()) {
      // code is unboxed for the comparison, so it must not be null.
      if (code == v.getCode()) {
        return v;
      }
    }
    return INVALID;
  }

  public static String nameOf(RecordingMode value) {
    return value.name();
  }

  RecordingMode(short code) {
    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
