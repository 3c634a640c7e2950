/*
 * Maps the three speed unit codes to their names and back, with lookups that fall back to a
 * default instead of throwing.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class SpeedUnitCodes {
  public static final short STATUTE = 0x00;
  public static final short METRIC_KMH = 0x01;
  public static final short METRIC_MS = 0x02;

  public static final short DEFAULT_CODE = FitProtocolConstants.ENUM_INVALID;

  private static final Map<Short, String> CODE_NAMES;

  static {
    CODE_NAMES = new HashMap<>();
    CODE_NAMES.put(STATUTE, "STATUTE");
    CODE_NAMES.put(METRIC_KMH, "METRIC_KMH");
    CODE_NAMES.put(METRIC_MS, "METRIC_MS");
  }

  public static String nameOf(Short code) {
    // An unknown or null code yields an empty string, not null.
    return CODE_NAMES.containsKey(code) ? CODE_NAMES.get(code) : "";
  }

  /**
   * Linear scan of the three entries, in which an unmatched or null name returns DEFAULT_CODE.
   */
  public static Short codeOf(String name) {
    for (Map.Entry<Short, String> entry : CODE_NAMES.entrySet()) {
      if (entry.getValue().equals(name)) {
        return entry.getKey();
      }
    }
    return DEFAULT_CODE;
  }
}
