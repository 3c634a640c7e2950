package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Named short codes for the HRV status mode, with a lookup between codes and names in both
 * directions.
 */
public class HrvStatusMode
{
  //region Constants

  public static final short OFF = 0;

  public static final short ACCLIMATION = 1;

  public static final short SLEEP_TRACKING = 2;

  public static final short RESERVED = 128;

  public static final short DEFAULT_MODE = FitProtocolConstants.ENUM_INVALID;

  private static final Map<Short, String> MODE_NAMES = new HashMap<>();

  static
  {
    MODE_NAMES.put(OFF, "OFF");
    MODE_NAMES.put(ACCLIMATION, "ACCLIMATION");
    MODE_NAMES.put(SLEEP_TRACKING, "SLEEP_TRACKING");
    MODE_NAMES.put(RESERVED, "RESERVED");
  }

  //endregion
  //region Methods ////////////////////////////////////////////////////////////////////////////////

  public static String getModeName(Short mode)
  {
    // An unknown or null mode returns an empty string, not null.
    return MODE_NAMES.containsKey(mode) ? MODE_NAMES.get(mode) : "";
  }

  /**
   * For the current mode returns its code.
   *
   * @param name String name for HrvStatusMode option
   * @return code Short for current name else returns DEFAULT_MODE
   */
  public static Short getModeCode(String name)
  {
    // Names are unique, so the first match is the only match. An unknown or null name falls
    // through to DEFAULT_MODE.
    for(Map.Entry<Short, String> entry : MODE_NAMES.entrySet())
    {
      if(entry.getValue().equals(name))
      {
        return entry.getKey();
      }
    }
    return DEFAULT_MODE;
  }

  //endregion
}
