package com.garmin.health;

public enum MapMode {

  OFF((short)0),

  ON((short)1),

  MAP_ONLY((short)2),

  INVALID((short)255);


  protected short code;


  /**
   * Unknown codes give INVALID. A null code throws NullPointerException when it is unboxed for the
   * comparison.
   */
  public static MapMode fromCode(Short code) {
    for (MapMode value: values()) {
      if (code ==  value.code) {
        return value;
      }
    }

    return INVALID;
  }


  public static String toName(MapMode enumVal) {
    return enumVal.name();
  }

  private MapMode(short code) {
    this.code = code;
  }


  public short getCode() {
    return code;
  }

}
