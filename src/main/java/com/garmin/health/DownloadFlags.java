/*
 * Holds one named flag value and converts between that value and its name through the NAMES map.
 * INVALID has no entry in NAMES, so toName(INVALID) returns an empty string.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class DownloadFlags {
  public static final short DOWNLOAD_ENABLED = 1;

  /**
   * Field with no valid value
   */
  public static final short INVALID = FitProtocolConstants.ENUM_INVALID;

  ////////////////////////////////////////
  // Constants for Names
  ////////////////////////////////////////
  private static final Map<Short, String> NAMES = new HashMap<>();
  static {
    NAMES.put(DOWNLOAD_ENABLED, "DOWNLOAD_ENABLED");
  }

  public static String toName(Short value) {
    if (NAMES.containsKey(value)) {
      return NAMES.get(value);
    } else {
      return "";
    }
  }

  /**
   * A null or unknown name matches no entry, so the loop ends and the method returns INVALID.
   */
  public static Short fromName(String pName) {
    for(Map.Entry<Short, String> entry : NAMES.entrySet()) {
      if (entry.getValue().equals(pName)) {
        return entry.getKey();
      }
    }

    return DownloadFlags.INVALID;
  }
}
