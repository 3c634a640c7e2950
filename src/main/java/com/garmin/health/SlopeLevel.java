package com.garmin.health;

/**
 * Slope Levels
 */
public enum SlopeLevel {

  /** Descent */
  DESCENT((short) 0),

  /** Low slope level */
  LOW((short) 1),

  /** Moderate slope level */
  MODERATE((short) 2),

  /** Steep slope level */
  STEEP((short) 3),

  /** Steeper slope level */
  STEEPER((short) 4),

  /** Steepest slope level */
  STEEPEST((short) 5),

  /** Invalid level */
  INVALID((short) 0xFF);

  /** Short value of the SlopeLevel */
  protected short value;

  /**
   * Returns the enum equivalent for the given code, or {@link #INVALID} if no known entry is found.
   *
   * @param code The enum as a code
   * @return Returns an object of this type matching the provided code
   */
  public static SlopeLevel fromCode(Short code) {
    // Linear scan over the seven entries. INVALID's own code 0xFF (255) also matches here, so 255
    // yields INVALID either way.
    for (SlopeLevel result : SlopeLevel.values()) {
      // code is unboxed for this comparison, so a null code throws NullPointerException instead of
      // returning INVALID.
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
  public static String nameOf(SlopeLevel code) {
    return code.name();
  }

  private SlopeLevel(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
