/*
 * Enumerates competition types keyed by short codes 0 to 3, plus INVALID at 255, and converts a
 * code to its constant by linear search.
 */
package com.garmin.health;

public enum CompetitionType {

  PRACTICE((short) 0),
  LEAGUE((short) 1),
  TOURNAMENT((short) 2),
  UPLAND((short) 3),

  INVALID((short) 255);

  protected short code;

  public static CompetitionType fromCode(Short code) {
    for (CompetitionType value : CompetitionType.values()) {
      if (code == value.code) {
        return value;
      }
    }

    // Reached for codes such as 4 or 100 that no constant holds.
    return CompetitionType.INVALID;
  }

  public static String nameOf(CompetitionType value) {
    return value.name();
  }

  CompetitionType(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
