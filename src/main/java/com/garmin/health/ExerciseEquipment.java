package com.garmin.health;

/**
 * The equipment associated with an exercise.
 */
public enum ExerciseEquipment {

  /** No equipment */
  NONE((short) 0),

  /** Swim Fins */
  SWIM_FINS((short) 1),

  /** Swim Kickboard */
  SWIM_KICKBOARD((short) 2),

  /** Swim Paddles */
  SWIM_PADDLES((short) 3),

  /** Swim Pull Buoy */
  SWIM_PULL_BUOY((short) 4),

  /** Swim Snorkel */
  SWIM_SNORKEL((short) 5),

  /** Ab Wheel */
  AB_WHEEL((short) 6),

  /** Air Bike */
  AIR_BIKE((short) 7),

  /** Ankle Weight */
  ANKLE_WEIGHT((short) 8),

  /** Assault Bike */
  ASSAULT_BIKE((short) 9),

  /** Band */
  BAND((short) 10),

  /** Barbell */
  BARBELL((short) 11),

  /** Battle Rope */
  BATTLE_ROPE((short) 12),

  /** Bench */
  BENCH((short) 13),

  /** Bike */
  BIKE((short) 14),

  /** Body Bar */
  BODY_BAR((short) 15),

  /** Bosu Ball */
  BOSU_BALL((short) 16),

  /** Box */
  BOX((short) 17),

  /** Cable Machine */
  CABLE_MACHINE((short) 18),

  /** Dip Station */
  DIP_STATION((short) 19),

  /** Dumbbell */
  DUMBBELL((short) 20),

  /** Elliptical */
  ELLIPTICAL((short) 21),

  /** Ez Bar */
  EZ_BAR((short) 22),

  /** Foam Roller */
  FOAM_ROLLER((short) 23),

  /** Ghd */
  GHD((short) 24),

  /** Jump Rope */
  JUMP_ROPE((short) 25),

  /** Kettlebell */
  KETTLEBELL((short) 26),

  /** Ladder */
  LADDER((short) 27),

  /** Machine */
  MACHINE((short) 28),

  /** Medicine Ball */
  MEDICINE_BALL((short) 29),

  /** Paralette Bar */
  PARALETTE_BAR((short) 30),

  /** Plate */
  PLATE((short) 31),

  /** Platform */
  PLATFORM((short) 32),

  /** Preacher Bench */
  PREACHER_BENCH((short) 33),

  /** Pullup Bar */
  PULLUP_BAR((short) 34),

  /** Rings */
  RINGS((short) 35),

  /** Rope */
  ROPE((short) 36),

  /** Rower */
  ROWER((short) 37),

  /** Sandbag */
  SANDBAG((short) 38),

  /** Sled */
  SLED((short) 39),

  /** Sledge Hammer */
  SLEDGE_HAMMER((short) 40),

  /** Sliding Disc */
  SLIDING_DISC((short) 41),

  /** Smith Machine */
  SMITH_MACHINE((short) 42),

  /** Spacer Block */
  SPACER_BLOCK((short) 43),

  /** Squat Rack */
  SQUAT_RACK((short) 44),

  /** Stair Machine */
  STAIR_MACHINE((short) 45),

  /** Stationary Bike */
  STATIONARY_BIKE((short) 46),

  /** Swiss Ball */
  SWISS_BALL((short) 47),

  /** Tire */
  TIRE((short) 48),

  /** Towel */
  TOWEL((short) 49),

  /** Trap Bar */
  TRAP_BAR((short) 50),

  /** Treadmill */
  TREADMILL((short) 51),

  /** Trx */
  TRX((short) 52),

  /** T Bar */
  T_BAR((short) 53),

  /** Weight Vest */
  WEIGHT_VEST((short) 54),

  /** Default Invalid value */
  INVALID((short) 0xFF);

  /**
   * Values run from 0 to 54 in declaration order, so each value equals its ordinal except INVALID,
   * which has ordinal 55 and value 255. The wire value comes only from this field, never from the
   * ordinal.
   */
  protected short value;

  ExerciseEquipment(short value) {
    this.value = value;
  }

  /**
   * Returns the Equipment type of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to Equipment type
   *
   * @return Returns the corresponding Equipment type
   */
  public static ExerciseEquipment fromValue(Short value) {
    // Linear scan over all 56 constants. The first match wins, so values must stay unique.
    for (ExerciseEquipment equipment : ExerciseEquipment.values()) {
      // value is unboxed for the comparison, so a null argument throws NullPointerException.
      if (value == equipment.value) {
        return equipment;
      }
    }
    // Any value not declared above, for example 55, maps to INVALID.
    return INVALID;
  }

  /**
   * Returns the name of the Equipment
   *
   * @param equipment Equipment
   *
   * @return Returns the name of the equipment
   */
  public static String nameOf(ExerciseEquipment equipment) {
    // equipment must not be null. The result is the constant name, for example "EZ_BAR".
    return equipment.name();
  }

  /**
   * Returns the underlying value of the exercise equipment
   *
   * @return Returns the underlying value of the exercise equipment
   */
  public short getValue() {
    return value;
  }
}
