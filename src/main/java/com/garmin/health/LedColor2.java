/*
 * Maps LED color codes to enum constants; fromValue returns INVALID for any unmatched code and
 * throws NullPointerException when unboxing a null code.
 */
package com.garmin.health;

public enum LedColor2 {
  RED((short) 0),
  WHITE((short) 1),
  INVALID((short) 255);

  protected short value;

  public static LedColor2 fromValue(Short value) {
    for (LedColor2 type : values()) {
      if (value == type.value)
        return type;
    }

    return INVALID;
  }

  public static String nameOf(LedColor2 type) {
    return type.name();
  }

  LedColor2(short value) {
    this.value = value;
  }

  public short getValue() {
    return value;
  }
}
