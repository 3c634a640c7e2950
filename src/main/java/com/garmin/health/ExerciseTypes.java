/*
 * Maps exercise type ids to their constant names in both directions through one static map, which
 * holds only ELLIPTICAL. nameOf returns an empty string for an unknown or null id, and idOf
 * returns INVALID for any name it cannot match.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ExerciseTypes {
public static final int ELLIPTICAL = 0;

  public static final int INVALID = FitProtocolConstants.UINT16_INVALID;

  private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

  static {
    NAMES.put(ELLIPTICAL, "ELLIPTICAL");

  }

  public static String nameOf(Integer id) {
    String name = "";
    if (NAMES.containsKey(id)) {
      name = NAMES.get(id);
    }
    return name;
  }

  public static Integer idOf(String name) {
    for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
      if (entry.getValue().equals(name)) {
        return entry.getKey();
      }
    }
    return INVALID;
  }
}
