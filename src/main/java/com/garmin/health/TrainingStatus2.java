/*
 * Maps training status values to short codes 0 to 8 and INVALID to 255; fromCode walks values() in
 * declaration order and stops at the first equal code.
 */
package com.garmin.health;

public enum TrainingStatus2 {

  NO_STATUS((short) 0),
  DETRAINING((short) 1),
  UNPRODUCTIVE((short) 2),
  OVERREACHING((short) 3),
  MAINTAINING((short) 4),
  RECOVERY((short) 5),
  PEAKING((short) 6),
  PRODUCTIVE((short) 7),
  STRAINED((short) 8),

  INVALID((short) 255);

  protected short code;

  public static TrainingStatus2 fromCode(Short code) {
    for (TrainingStatus2 value : TrainingStatus2.values()) {
      // A null code throws NullPointerException on unboxing rather than returning INVALID.
      if (code == value.code) {
        return value;
      }
    }

    return TrainingStatus2.INVALID;
  }

  public static String nameOf(TrainingStatus2 value) {
    return value.name();
  }

  TrainingStatus2(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
