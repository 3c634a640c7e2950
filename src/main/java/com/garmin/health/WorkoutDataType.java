/*
 * Maps workout data type codes 0 to 8 to enum constants; fromValue scans every constant and
 * returns INVALID for any other code, and a null code throws NullPointerException on unboxing.
 */
package com.garmin.health;

public enum WorkoutDataType {
  TIME((short) 0),
  DISTANCE((short) 1),
  CALORIES((short) 2),
  ASCENT((short) 3),
  DESCENT((short) 4),
  REPS((short) 5),
  NUTRITION((short) 6),
  HYDRATION((short) 7),
  SWIM_PACING((short) 8),
  INVALID((short) 255);

  protected short value;

  public static WorkoutDataType fromValue(Short value) {
    for (WorkoutDataType type : values()) {
      if (value == type.value)
        return type;
    }

    return INVALID;
  }

  public static String nameOf(WorkoutDataType type) {
    return type.name();
  }

  WorkoutDataType(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
