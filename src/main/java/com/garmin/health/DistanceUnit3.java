package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class DistanceUnit3 {
  /**
   * 0
   */
  public static final short STATUTE = 0;
  /**
   * 1
   */
  public static final short METRIC = 1;
  /**
   * 2
   */
  public static final short MIXED = 2;
  public static final short DEFAULT = FitProtocolConstants.ENUM_INVALID;

  /**
   * Returns the field name.
   *
   * @param unit unit value
   * @return field name
   */
  public static String toName(final Short unit) {
    // A null or unknown unit gives an empty string.
    if (unitNames.containsKey(unit)) {
      return unitNames.get(unit);
    }
    return "";
  }

  /**
   * Returns the field value.
   * dummy value for undefined fields.
   *
   * @param name field name
   * @return unit value
   */
  public static Short fromName(final String name) {
    // Linear scan over the three names. A null or unknown name gives DEFAULT.
    for (Map.Entry<Short, String> item : unitNames.entrySet()) {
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
  private static final Map<Short, String> unitNames = new HashMap<>();

  static {
    unitNames.put(STATUTE, "STATUTE");
    unitNames.put(METRIC, "METRIC");
    unitNames.put(MIXED, "MIXED");
  }
}
