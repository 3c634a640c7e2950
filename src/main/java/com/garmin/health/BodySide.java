/*
 * Maps body-side short codes to their names and back through one static map, filled when the class
 * loads.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class BodySide {
  public static final short NO_SIDE = 0;
  public static final short RIGHT = 1;
  public static final short LEFT = 2;
  public static final short RESERVED = 3;
  public static final short INVALID = FitProtocolConstants.ENUM_INVALID;
  
  private static final Map<Short, String> namesByCode;

  /**
   * Unknown or null codes give an empty string; INVALID is among them, since it is never put in
   * the map.
   */
  public static String getName(Short code) {
    if (namesByCode.containsKey(code)) {
      return namesByCode.get(code);
    }
    
    return "";
  }

  public static Short codeOf(String name) {
    for (Map.Entry<Short, String> nameByCode : namesByCode.entrySet()) {
      if (nameByCode.getValue().equals(name)) {
        return nameByCode.getKey();
      }
    }

    // Reached when no name matches, including when the name is null.
    return INVALID;
  }

  static {
    namesByCode = new HashMap<>();
    namesByCode.put(NO_SIDE, "NO_SIDE");
    namesByCode.put(RIGHT, "RIGHT");
    namesByCode.put(LEFT, "LEFT");
    namesByCode.put(RESERVED, "RESERVED");
  }
}
