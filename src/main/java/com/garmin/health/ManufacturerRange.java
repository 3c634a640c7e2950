package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class ManufacturerRange {
  /**
   * 0xFF00
   */
  public static final int MFG_RANGE_MIN = 65280;
  /**
   * 0xFFFE
   */
  public static final int MFG_RANGE_MAX = 65534;
  public static final int DEFAULT = FitProtocolConstants.UINT16_INVALID;

  /**
   * Returns the field name.
   *
   * @param manufacturerRange manufacturerRange value
   * @return field name
   */
  public static String toName(final Integer manufacturerRange) {
    // Only the two bounds have names, so a value inside the range, such as 65281, gives an empty
    // string.
    if (names.containsKey(manufacturerRange)) {
      return names.get(manufacturerRange);
    }
    return "";
  }

  /**
   * Returns the field value.
   * dummy value for undefined fields.
   *
   * @param name field name
   * @return manufacturerRange value
   */
  public static Integer fromName(final String name) {
    // A null or unknown name gives DEFAULT.
    for (Map.Entry<Integer, String> item : names.entrySet()) {
      if (item.getValue().equals(name)) {
        return item.getKey();
      }
    }
    return DEFAULT;
  }

  /**
   * Must stay above the static block, because static initializers run in textual order and that
   * block fills this map.
   */
  private static final Map<Integer, String> names = new HashMap<>();

  static {
    names.put(MFG_RANGE_MIN, "MFG_RANGE_MIN");
    names.put(MFG_RANGE_MAX, "MFG_RANGE_MAX");
  }
}
