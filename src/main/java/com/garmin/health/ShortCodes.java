/*
 * Keeps a two-entry lookup between short codes and names, MASK for 0x7F and RIGHT for 0x80.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ShortCodes {
  public static final short MASK_CODE  = 0x7F; // 127
  public static final short RIGHT_CODE = 0x80;
  public static final short DEFAULT_CODE = FitProtocolConstants.ENUM_INVALID; // chosen here, as in the other short code tables
  private static final Map<Short, String> codeNames = new HashMap<>();

  static {
    codeNames.put(MASK_CODE,"MASK");
    codeNames.put(RIGHT_CODE,"RIGHT");
  }

  public static String nameOf(Short code) {
    // Unknown codes give an empty string rather than null.
    return codeNames.containsKey(code) ? codeNames.get(code) : "";
  }

  public static Short codeOf(String name) {
    // Linear scan of the two entries; an unmatched or null name falls back to DEFAULT_CODE.
    for (Map.Entry<Short, String> codeNameEntry : codeNames.entrySet()) {
      if (codeNameEntry.getValue().equals(name))
        return codeNameEntry.getKey();
    }
    return DEFAULT_CODE;
  }
}
