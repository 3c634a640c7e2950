/*
 * Two-way lookup between product codes and names over a static map that holds only the CREATOR
 * entry.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ProductNameRegistry {
  public static final short CREATOR_CODE = 0;
  public static final short UNKNOWN_CODE = FitProtocolConstants.ENUM_INVALID;

  private static final Map<Short, String> codeToName = new HashMap<>();
  static {
    codeToName.put(CREATOR_CODE, "CREATOR");
  }

  /**
   * An unknown or null code yields an empty string.
   */
  public static String nameForCode(Short code) {
    if (codeToName.containsKey(code)) {
      return codeToName.get(code);
    }
    return "";
  }

  /**
   * Scans the entries one by one. An unmatched or null name returns UNKNOWN_CODE.
   */
  public static Short codeForName(String name) {
    for (Map.Entry<Short, String> entry : codeToName.entrySet()) {
      if (entry.getValue().equals(name)) {
        return entry.getKey();
      }
    }
    return UNKNOWN_CODE;
  }
}
