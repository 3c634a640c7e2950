/*
 * Maps size constants to consecutive short codes 0 to 14, plus 255 for INVALID; fromCode returns
 * the first constant whose code matches, or INVALID.
 */
package com.garmin.health;

public enum SizeCode {
  _1((short) 0),

  _2((short) 1),

  _3((short) 2),

  _4A((short) 3),

  _4B((short) 4),

  _4C((short) 5),

  _5A((short) 6),

  _5B((short) 7),

  _5C((short) 8),

  _6A((short) 9),

  _6B((short) 10),

  _6C((short) 11),

  _7A((short) 12),

  _7B((short) 13),

  _7C((short) 14),

  INVALID((short) 255);

  protected short code;

  SizeCode(short code) {
    this.code = code;
  }

  public short getCode() {
    return code;
  }

  public static SizeCode fromCode(Short code) {
    for(SizeCode e : SizeCode.values()){
      // A null Short throws NullPointerException on unboxing; the code 255 matches INVALID itself.
      if(code == e.getCode()){
        return e;
      }
    }

    return SizeCode.INVALID;
  }

  public static String nameOf(SizeCode representation) {
    return representation.name();
  }

}
