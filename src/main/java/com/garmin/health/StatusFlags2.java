/*
 * Gives names for three single-bit status flags and converts between flag values and those names.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class StatusFlags2 {
  public static final long LOW_BATTERY_FLAG = 0x01;
  public static final long MIDSOLE_FLAG = 0x02;
  public static final long ANKLE_FLAG = 0x04;
  public static final long DEFAULT_FLAG = FitProtocolConstants.UINT32_INVALID;

  private static final Map<Long, String> NAMES =
      new HashMap<Long, String>() {
        {
          put(LOW_BATTERY_FLAG, "LOW_BAT");
          put(MIDSOLE_FLAG, "MIDSOLE");
          put(ANKLE_FLAG, "ANKLE");
        }
      };

  /**
   * Only exact single flags are named; a combined value such as 0x03, or an unknown one, yields an
   * empty string.
   */
  public static String nameOf(Long aFlag) {
    return (NAMES.containsKey(aFlag)) ? NAMES.get(aFlag) : "";
  }

  /**
   * Linear search over the names; a name that matches none returns DEFAULT_FLAG.
   */
  public static Long flagOf(String aStatus) {
    for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
      if (entry.getValue().equals(aStatus)) {
        return entry.getKey();
      }
    }

    return DEFAULT_FLAG;
  }
}
