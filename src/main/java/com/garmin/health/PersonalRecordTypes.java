/*
 * Lists five record types as the int codes 0 to 4 and converts between codes and names through a
 * shared NAMES map. INVALID_TYPE has no entry, so toName returns an empty string for it, for null
 * and for any other unknown code.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class PersonalRecordTypes {
  public static final int FASTEST_DISTANCE = 0;
  public static final int FARTHEST_TIME = 1;
  public static final int ASCENT_OVER_TIME = 2;
  public static final int POWER_OVER_TIME = 3;
  public static final int POWER_CURVE = 4;

  /**
   * Field with no valid value
   */
  public static final int INVALID_TYPE = FitProtocolConstants.UINT16_INVALID;

  ////////////////////////////////////////
  // Constants for Names
  ////////////////////////////////////////
  private static final Map<Integer, String> NAMES = new HashMap<>();
  static {
    NAMES.put(FASTEST_DISTANCE, "FASTEST_DISTANCE");
    NAMES.put(FARTHEST_TIME, "FARTHEST_TIME");
    NAMES.put(ASCENT_OVER_TIME, "ASCENT_OVER_TIME");
    NAMES.put(POWER_OVER_TIME, "POWER_OVER_TIME");
    NAMES.put(POWER_CURVE, "POWER_CURVE");
  }

  public static String toName(Integer value) {
    if (NAMES.containsKey(value)) {
      return NAMES.get(value);
    } else {
      return "";
    }
  }

  /**
   * Scans the entries in HashMap order; because names are unique, the order does not change the
   * result. For example, "POWER_CURVE" gives 4 and an unknown name gives INVALID_TYPE.
   */
  public static Integer fromName(String pName) {
    for(Map.Entry<Integer, String> entry : NAMES.entrySet()) {
      if (entry.getValue().equals(pName)) {
        return entry.getKey();
      }
    }

    return PersonalRecordTypes.INVALID_TYPE;
  }
}
