/*
 * Maps each analyzer kind to a short code from 0 to 5, with INVALID at 255.
 */
package com.garmin.health;

public enum AnalyzerType {
  ANALYZER((short) 0),
  ANALYZER_S((short) 1),
  ANALYZER_HR((short) 2),
  ANALYZER_W((short) 3),
  ANALYZER_HRW((short) 4),
  ANALYZER_STRUCT((short) 5),
  INVALID((short) 255);

  protected short value;

  AnalyzerType(short value) {
    this.value = value;
  }

  public short getValue() {
    return this.value;
  }

  /**
   * Scans the constants in order; a code with no match, such as 9, returns INVALID instead of
   * null.
   */
  public static AnalyzerType fromValue(Short value) {
    for (AnalyzerType item : AnalyzerType.values()) {
      if (value == item.getValue()) {
        return item;
      }
    }
    return INVALID;
  }

  public static String nameOf(AnalyzerType o) {
    return o.name();
  }

}
