/*
 * Pairs each decompression model constant with a short code from 0 to 4, and INVALID with 255, and
 * resolves codes back to constants.
 */
package com.garmin.health;

public enum DecoModel {

  ZHL_16C((short) 0),
  VVAL_18((short) 1),
  VVAL_79((short) 2),
  XVAL_HE_4B((short) 3),
  XVAL_HE_9_023((short) 4),

  INVALID((short) 255);

  protected short code;

  public static DecoModel fromCode(Short code) {
    for (DecoModel value : DecoModel.values()) {
      // A null code fails here on unboxing with NullPointerException.
      if (code == value.code) {
        return value;
      }
    }

    return DecoModel.INVALID;
  }

  public static String nameOf(DecoModel value) {
    return value.name();
  }

  DecoModel(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
