/*
 * Maps load change reason codes 0 to 10 to their names and back; the public constants carry the
 * same codes.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class LoadChangeReason {
  private static final Map<Short,String> NAMES_BY_CODE = new HashMap<>();
  static {
    // Codes come from counting up from 0 in put order, so the names must stay in the same order as
    // the constants below.
    short reason = 0;
    NAMES_BY_CODE.put(reason, "NO_CHANGE");
    reason++;
    NAMES_BY_CODE.put(reason, "TODAYS_LOAD_AND_CHRONIC");
    reason++;
    NAMES_BY_CODE.put(reason, "HIGH_ACWR_AND_CHRONIC");
    reason++;
    NAMES_BY_CODE.put(reason, "LOW_ACWR_BUT_CHRONIC");
    reason++;
    NAMES_BY_CODE.put(reason, "DAILY_ACTIVITY_AND_CHRONIC");
    reason++;
    NAMES_BY_CODE.put(reason, "DAILY_ACTIVITY_AND_TODAYS_LOAD");
    reason++;
    NAMES_BY_CODE.put(reason, "DAILY_ACTIVITY_AND_HIGH_ACWR");
    reason++;
    NAMES_BY_CODE.put(reason, "TODAYS_LOAD");
    reason++;
    NAMES_BY_CODE.put(reason, "HIGH_ACWR");
    reason++;
    NAMES_BY_CODE.put(reason, "CHRONIC");
    reason++;
    NAMES_BY_CODE.put(reason, "DAILY_ACTIVITY");
  }

  public static final short NO_CHANGE = 0;
  public static final short TODAYS_LOAD_AND_CHRONIC = 1;
  public static final short HIGH_ACWR_AND_CHRONIC = 2;
  public static final short LOW_ACWR_BUT_CHRONIC = 3;
  public static final short DAILY_ACTIVITY_AND_CHRONIC = 4;
  public static final short DAILY_ACTIVITY_AND_TODAYS_LOAD = 5;
  public static final short DAILY_ACTIVITY_AND_HIGH_ACWR = 6;
  public static final short TODAYS_LOAD = 7;
  public static final short HIGH_ACWR = 8;
  public static final short CHRONIC = 9;
  public static final short DAILY_ACTIVITY = 10;
  /**
   * Returned by getCode when no name matches.
   */
  public static final short DEFAULT_REASON = FitProtocolConstants.ENUM_INVALID;

  public static String getName(Short code) {
    // An unknown or null code gives an empty string rather than null.
    String name = "";
    if (NAMES_BY_CODE.containsKey(code)) {
      name = NAMES_BY_CODE.get(code);
    }
    return name;
  }

  public static Short getCode(String name) {
    // Linear scan over the entries; an unmatched or null name falls through to DEFAULT_REASON.
    for (Map.Entry<Short,String> entry : NAMES_BY_CODE.entrySet()) {
      if (entry.getValue().equals(name)) {
        return entry.getKey();
      }
    }

    return DEFAULT_REASON;
  }
}
