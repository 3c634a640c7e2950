/*
 * Names threat-level codes with static short constants and a code-to-name map, and offers lookups
 * in both directions that fall back to a default instead of throwing.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ThreatLevel {

  public static final short NO_THREAT = 0;
  public static final short VEHICLE_APPROACHING = 1;
  public static final short FAST_APPROACH = 2;
  public static final short RESERVED = 3;
  /**
   * INVALID is never put into the map, so getLabel returns an empty string for it. codeOf returns
   * INVALID for any unknown name, including null.
   */
  public static final short INVALID = FitProtocolConstants.ENUM_INVALID;
  private static final Map<Short, String> NAMES_BY_CODE = new HashMap<>();

  static {
    NAMES_BY_CODE.put(NO_THREAT, "NO_THREAT");
    NAMES_BY_CODE.put(VEHICLE_APPROACHING, "VEHICLE_APPROACHING");
    NAMES_BY_CODE.put(FAST_APPROACH, "FAST_APPROACH");
    NAMES_BY_CODE.put(RESERVED, "RESERVED");
  }

  public static String getLabel(Short code) {
    if (NAMES_BY_CODE.containsKey(code)) {
      return NAMES_BY_CODE.get(code);
    }

    return "";
  }

  public static Short codeOf(String input) {
    for (Map.Entry<Short, String> entry : NAMES_BY_CODE.entrySet()) {
      if (entry.getValue().equals(input)) {
        return entry.getKey();
      }
    }

    return INVALID;
  }
}
