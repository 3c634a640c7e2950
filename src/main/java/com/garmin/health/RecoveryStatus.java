package com.garmin.health;

/**
 * Qualitative recovery status.
 */
public enum RecoveryStatus {

  /** Onboarding. */
  ONBOARDING((short) 0),

  /** No data. */
  NO_DATA((short) 1),

  /** Very good recovery. */
  VERY_GOOD((short) 2),

  /** Good recovery. */
  GOOD((short) 3),

  /** Moderate recovery. */
  MODERATE((short) 4),

  /** Poor recovery. */
  POOR((short) 5),

  /** Invalid enum. */
  INVALID((short) 0xFF);

  /** Short value of the RecoveryStatus */
  protected short value;

  /**
   * Returns the enum equivalent for the given code, or {@link #INVALID} if no known entry is found.
   *
   * @param code The enum as a code
   * @return Returns an object of this type matching the provided code
   */
  public static RecoveryStatus fromCode(Short code) {
    // Known codes are 0 to 5 and 255. Anything else, for example 6, ends at INVALID below.
    for (RecoveryStatus result : RecoveryStatus.values()) {
      // code is unboxed here, so null throws NullPointerException rather than returning INVALID.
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
  public static String nameOf(RecoveryStatus code) {
    // Throws NullPointerException for a null entry.
    return code.name();
  }

  private RecoveryStatus(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
