/*
 * Maps gender values to codes 0 to 2 and INVALID to 255; fromCode returns INVALID whenever no
 * constant matches.
 */
package com.garmin.health;

public enum Gender {

  FEMALE((short) 0),
  MALE((short) 1),
  UNSPECIFIED((short) 2),

  INVALID((short) 255);

  protected short code;

  public static Gender fromCode(Short code) {
    for (Gender value : Gender.values()) {
      // A null code throws NullPointerException when unboxed.
      if (code == value.code) {
        return value;
      }
    }

    return Gender.INVALID;
  }

  public static String nameOf(Gender value) {
    return value.name();
  }

  Gender(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
