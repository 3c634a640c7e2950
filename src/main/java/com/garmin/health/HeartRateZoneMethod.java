package com.garmin.health;

/**
 * Identifies a method used to calculate Heart Rate Zones.
 */
public enum HeartRateZoneMethod
{

  /**
   * Custom heart rate thresholds.
   */
  CUSTOM((short) 0),

  /**
   * Standard calculator based on percent of max heart rate.
   */
  PERCENT_MAX_HR((short) 1),

  /**
   * Standard calculator based on percent of heart rate reserve (HRR).
   */
  PERCENT_HRR((short) 2),

  /**
   * Standard calculator based on percent of lactate thresh. heart rate (LTHR).
   */
  PERCENT_LTHR((short) 3),

  /**
   * Invalid option.
   */
  INVALID((short) 0xFF);

  /**
   * Wire code for each method. INVALID uses 0xFF, which is 255.
   */
  protected short code;

  HeartRateZoneMethod(short code)
  {
    this.code = code;
  }

  public short getCode()
  {
    return code;
  }

  /**
   * Converts a code value to its corresponding HeartRateZoneMethod enum type.
   * @param code The code value of the HeartRateZoneMethod.
   * @return The corresponding HeartRateZoneMethod enum type, or {@link #INVALID} if the code is not valid.
   */
  public static HeartRateZoneMethod fromCode(Short code)
  {
    for (HeartRateZoneMethod method : values())
    {
      // The Short argument is unboxed for this comparison, so a null code throws
      // NullPointerException instead of returning INVALID.
      if (code == method.code)
      {
        return method;
      }
    }
    // Any code not listed above maps to INVALID.
    return INVALID;
  }

  /**
   * Converts a HeartRateZoneMethod enum value to its corresponding string name.
   * @param method The HeartRateZoneMethod enum value.
   * @return The string name of the HeartRateZoneMethod enum value.
   */
  public static String toName(HeartRateZoneMethod method)
  {
    // Returns the constant's declared name, so renaming a constant changes this output. A null
    // method throws.
    return method.name();
  }
}
