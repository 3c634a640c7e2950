package com.garmin.health;

/**
 * Enum of supported notification filters
 */
public enum NotificationFilter {

  /**
   * Show no notifications
   */
  SHOW_NONE((short) 0),

  /**
   * Show only calls
   */
  SHOW_CALLS_ONLY((short) 1),

  /**
   * Filter Nothing
   */
  SHOW_ALL((short) 2),

  /**
   * Filter all but Calls and Texts
   */
  SHOW_CALLS_AND_TEXTS((short) 3),

  /**
   * Show only texts
   */
  SHOW_TEXTS_ONLY((short) 4),

  /**
   * Show only apps
   */
  SHOW_APPS_ONLY((short) 5),

  /**
   * Filter all but Calls and Apps
   */
  SHOW_CALLS_AND_APPS((short) 6),

  /**
   * Filter all but Texts and Apps
   */
  SHOW_TEXTS_AND_APPS((short) 7),

  /**
   * Default invalid value
   */
  INVALID((short) 0xFF);

  /**
   * The wire value equals the ordinal for every constant except INVALID, which has ordinal 8 and
   * value 255.
   */
  protected short value;

  NotificationFilter(short value) {
    this.value = value;
  }

  /**
   * Returns NotificationFilter of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to NotificationFilter type
   *
   * @return Returns the corresponding NotificationFilter type
   */
  public static NotificationFilter fromValue(Short value) {
    for (NotificationFilter filter : NotificationFilter.values()) {
      // value is unboxed for this comparison, so a null argument throws NullPointerException
      // instead of returning INVALID.
      if (value == filter.value) {
        return filter;
      }
    }
    // Any unmatched value, for example 8, maps to INVALID.
    return INVALID;
  }

  /**
   * Returns the name of the filter
   *
   * @param filter Notification Filter
   *
   * @return Returns the name of the filter
   */
  public static String nameOf(NotificationFilter filter) {
    // filter must not be null.
    return filter.name();
  }

  /**
   * Returns the underlying value of the filter type
   *
   * @return Returns the underlying value of the filter type
   */
  public short getValue() {
    return value;
  }
}
