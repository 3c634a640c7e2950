package com.garmin.health;

/**
 * Match outcome
 */
public enum MatchOutcome {

  /** The match was won */
  WIN((short) 0),

  /** The match was lost */
  LOSS((short) 1),

  /** The match was tied */
  TIE((short) 2),

  /** The match was forfeited */
  FORFEIT((short) 3),

  /** Invalid enum */
  INVALID((short) 0xFF);

  /** Short value of the MatchOutcome */
  protected short value;

  /**
   * Returns the enum equivalent for the given code, or {@link #INVALID} if no known entry is found.
   *
   * @param code The enum as a code
   * @return Returns an object of this type matching the provided code
   */
  public static MatchOutcome fromCode(Short code) {
    // Known codes are 0 to 3 and 255; any other code, for example 4, falls through to INVALID.
    for (MatchOutcome result : MatchOutcome.values()) {
      // Unboxing code makes a null argument throw NullPointerException rather than yield INVALID.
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
  public static String nameOf(MatchOutcome code) {
    // A null entry throws NullPointerException.
    return code.name();
  }

  private MatchOutcome(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
