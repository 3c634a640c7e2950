package com.garmin.health;

/**
 * Type of race
 */
public enum RaceType {

  /** Race */
  RACE((short) 0),

  /** Invalid enum */
  INVALID((short) 0xFF);

  /** Short value of the RaceType */
  protected short value;

  /**
   * Returns the enum equivalent for the given code, or {@link #INVALID} if no known entry is found.
   *
   * @param code The enum as a code
   * @return Returns an object of this type matching the provided code
   */
  public static RaceType fromCode(Short code) {
    // Only 0 and 255 are known codes; any other, for example 1, returns INVALID.
    for (RaceType result : RaceType.values()) {
      // A null code throws NullPointerException during unboxing instead of returning INVALID.
      if ((code == result.getValue())) {
        return result;
      }
    }

    return INVALID;
  }

  /**
   * Helper for readable debug/toString output. Gets the String name of the provided entry.
   *
   * @param code The enum entry to name-ify.
   * @return Returns the String representation of the given entry.
   */
  public static String nameOf(RaceType code) {
    return code.name();
  }

  private RaceType(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
