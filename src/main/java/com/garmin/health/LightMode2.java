/*
 * Converts the three light-mode short codes to and from their names through one static map, with
 * the protocol's invalid enum value as the fallback.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class LightMode2 {
  public static final short OFF = 0;
  public static final short AUTO = 1;
  public static final short ALWAYS = 2;
  public static final short DEFAULT = FitProtocolConstants.ENUM_INVALID;

  private static final Map<Short, String> NAMES = new HashMap<Short, String>();

  static {
    NAMES.put(OFF, "OFF");
    NAMES.put(AUTO, "AUTO");
    NAMES.put(ALWAYS, "ALWAYS");
  }

  /**
   * Returns an empty string for DEFAULT, for null and for any other unmapped code.
   */
  public static String toName(Short value) {
    if (NAMES.containsKey(value)) {
      return NAMES.get(value);
    }
    return "";
  }

  /**
   * An unmatched or null name returns DEFAULT rather than null.
   */
  public static Short fromName(String value) {
    for (Map.Entry<Short, String> entry : NAMES.entrySet()) {
      if (entry.getValue().equals(value)) {
        return entry.getKey();
      }
    }
    return DEFAULT;
  }
}
