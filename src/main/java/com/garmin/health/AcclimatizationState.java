/*
 * Maps the short codes 0, 1, 2 and 255 to acclimatization states and back; fromCode falls back to
 * INVALID for any code that no constant holds.
 */
package com.garmin.health;

public enum AcclimatizationState {

  DEACCLIMATIZING((short) 0),
  ACCLIMATIZING((short) 1),
  ACCLIMATIZED((short) 2),

  INVALID((short) 255);

  protected short code;

  public static AcclimatizationState fromCode(Short code) {
    for (AcclimatizationState value : AcclimatizationState.values()) {
      // Compares by unboxing code, so a null argument throws NullPointerException.
      if (code == value.code) {
        return value;
      }
    }

    return AcclimatizationState.INVALID;
  }

  public static String nameOf(AcclimatizationState value) {
    return value.name();
  }

  AcclimatizationState(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
