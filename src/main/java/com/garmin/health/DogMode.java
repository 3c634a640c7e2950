/*
 * Associates dog modes with short codes 0 to 3 and INVALID with 255, resolving a code by scanning
 * every constant.
 */
package com.garmin.health;

public enum DogMode {

  AUTO((short) 0),
  POINTER((short) 1),
  TREEING((short) 2),
  PET((short) 3),

  INVALID((short) 255);

  protected short code;

  public static DogMode fromCode(Short code) {
    for (DogMode value : DogMode.values()) {
      // The comparison unboxes code; passing null throws NullPointerException.
      if (code == value.code) {
        return value;
      }
    }

    return DogMode.INVALID;
  }

  public static String nameOf(DogMode value) {
    return value.name();
  }

  DogMode(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
