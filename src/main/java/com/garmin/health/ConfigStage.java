/*
 * Maps four short stage codes to their names and back through one static map, falling back to the
 * protocol's invalid enum value.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ConfigStage {
  public static final short NONE = 1;
  public static final short INITIAL = 2;
  public static final short CONFIG = 4;
  public static final short REQUIRED = 8;
  public static final short DEFAULT = FitProtocolConstants.ENUM_INVALID;

  private static final Map<Short, String> NAMES = new HashMap<Short, String>();

  static {
    NAMES.put(NONE, "NONE");
    NAMES.put(INITIAL, "INITIAL");
    NAMES.put(CONFIG, "CONFIG");
    NAMES.put(REQUIRED, "REQUIRED");
  }

  /**
   * Codes outside the map give an empty string; this includes DEFAULT, which is never put in the
   * map, and null.
   */
  public static String toName(Short value) {
    if (NAMES.containsKey(value)) {
      return NAMES.get(value);
    }
    return "";
  }

  /**
   * Scans the entries for an exact, case-sensitive match; if nothing matches, or the name is null,
   * it returns DEFAULT.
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
