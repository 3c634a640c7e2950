/*
 * Music sources with their FIT codes; fromCode maps a code to its constant, and any unlisted code
 * to INVALID (255).
 */
package com.garmin.health;

public enum MusicSource {

  DEVICE((short)0),

  PHONE((short)1),

  CIQ((short)2),

  SPOTIFY((short)3),

  INVALID((short)255);


  protected short code;


  public static MusicSource fromCode(Short code) {
    for (MusicSource value: values()) {
      // The Short is unboxed to compare, so a null code throws NullPointerException.
      if (code ==  value.code) {
        return value;
      }
    }

    return INVALID;
  }


  public static String toName(MusicSource enumVal) {
    return enumVal.name();
  }

  private MusicSource(short code) {
    this.code = code;
  }


  public short getCode() {
    return code;
  }

}
