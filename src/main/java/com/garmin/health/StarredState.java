/*
 * Maps the raw starred-state codes 0, 1 and 255 to enum constants and back.
 */
package com.garmin.health;

public enum StarredState {
  STARRED((short) 0),
  SUGGESTED((short) 1),
  INVALID((short) 255);

  protected short value;

  private StarredState(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }

  public static StarredState fromValue(Short value) {
    for (StarredState type : StarredState.values()) {
      // The comparison unboxes value, so null throws NullPointerException; a code with no match,
      // such as 7, falls through to INVALID.
      if (value == type.getValue()) {
        return type;
      }
    }
    return INVALID;
  }

  public static String toLabel(StarredState value) {
    return value.name();
  }
}
