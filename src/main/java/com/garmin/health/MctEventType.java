/*
 * Maps event codes 0 to 3 to constants and resolves any other code to INVALID, whose own code is
 * 255.
 */
package com.garmin.health;

public enum MctEventType {
  MCT_ACTIVATED((short)0),
  MCT_UPDATED_PERIOD((short)1),
  MCT_UPDATED_SYMPTOM((short)2),
  MCT_SYNC_FAILED((short)3),

  INVALID((short)255);

  protected short value;

  /**
   * Unmatched codes fall back to INVALID rather than throwing, but a null code throws on unboxing.
   */
  public static MctEventType fromValue(Short value) {
    for (MctEventType enumValue : MctEventType.values()) {
      if (value == enumValue.value) return enumValue;
    }
    return MctEventType.INVALID;
  }

  public static String nameOf(MctEventType type) {
    return type.name();
  }

  private MctEventType(short value) {
    this.value = value;
  }

  public short getValue() {
    return this.value;
  }
}
