/*
 * Maps hill score classification codes 0 to 6 to named levels, with 255 as INVALID; fromCode also
 * returns INVALID for any unlisted code.
 */
package com.garmin.health;

public enum HillScoreClassification {
  UNKNOWN((short) 0),
  RECREATIONAL((short) 1),
  CHALLENGER((short) 2),
  TRAINED((short) 3),
  SKILLED((short) 4),
  EXPERT((short) 5),
  ELITE((short) 6),
  INVALID((short) 255);

  protected short code;

  public static HillScoreClassification fromCode(Short code) {
    for (HillScoreClassification item : HillScoreClassification.values()) {
      // The comparison unboxes code, so a null argument throws.
      if (code == item.code) {
        return item;
      }
    }
    return INVALID;
  }

  public static String toName(HillScoreClassification item) {
    return item.name();
  }

  HillScoreClassification(short code) {
    this.code = code;
  }

  public short getCode() {
    return this.code;
  }
}
