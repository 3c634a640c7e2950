/*
 * Maps training-effect result codes 0 to 13 to named constants. INVALID holds 255 and is also the
 * fallback for any unlisted code, so a stored 255 and an unknown code give the same result.
 */
package com.garmin.health;

public enum TrainingEffectResult {
  NO_RESULT((short)0),
  BELOW_TARGETS((short)1),
  AEROBIC_LOW_SHORTAGE((short)2),
  AEROBIC_HIGH_SHORTAGE((short)3),
  ANAEROBIC_SHORTAGE((short)4),
  BALANCED((short)5),
  AEROBIC_LOW_FOCUS((short)6),
  AEROBIC_HIGH_FOCUS((short)7),
  ANAEROBIC_FOCUS((short)8),
  ABOVE_TARGETS((short)9),
  ON_TARGET((short)10),
  LOW_AEROBIC_OVERAGE((short)11),
  HIGH_AEROBIC_OVERAGE((short)12),
  ANAEROBIC_OVERAGE((short)13),

  INVALID((short)255);

  protected short value;

  /**
   * Scans values() in declaration order; for example 14 matches nothing and returns INVALID, while
   * a null argument throws when unboxed.
   */
  public static TrainingEffectResult fromValue(Short value) {
    for (TrainingEffectResult enumValue : TrainingEffectResult.values()) {
      if (value == enumValue.value) return enumValue;
    }
    return TrainingEffectResult.INVALID;
  }

  public static String nameOf(TrainingEffectResult type) {
    return type.name();
  }

  private TrainingEffectResult(short value) {
    this.value = value;
  }

  public short getValue() {
    return this.value;
  }
}
