/*
 * Maps each climb direction to a short code and back; fromCode returns INVALID for any code no
 * constant holds, and getCode returns the stored code.
 */
package com.garmin.health;

public enum ClimbDirection {

  DEFAULT((short)0),

  ASCENT((short)1),

  DESCENT((short)2),

  INVALID((short)255);


  protected short code;


  public static ClimbDirection fromCode(Short code) {
    for (ClimbDirection value: values()) {
      // The Short argument is unboxed for this comparison, so a null code throws
      // NullPointerException.
      if (code ==  value.code) {
        return value;
      }
    }

    return INVALID;
  }


  public static String toName(ClimbDirection enumVal) {
    return enumVal.name();
  }

  private ClimbDirection(short code) {
    this.code = code;
  }


  public short getCode() {
    return code;
  }

}
