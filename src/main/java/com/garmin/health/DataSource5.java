package com.garmin.health;

public enum DataSource5 {

  DEVICE((short)0),

  PHONE((short)1),

  CIQ((short)2),

  SPOTIFY((short)3),

  INVALID((short)255);


  protected short code;


  /**
   * Codes with no matching constant give INVALID. A null code throws NullPointerException when
   * unboxed.
   */
  public static DataSource5 fromCode(Short code) {
    for (DataSource5 value: values()) {
      if (code ==  value.code) {
        return value;
      }
    }

    return INVALID;
  }


  public static String toName(DataSource5 enumVal) {
    return enumVal.name();
  }

  private DataSource5(short code) {
    this.code = code;
  }


  public short getCode() {
    return code;
  }

}
