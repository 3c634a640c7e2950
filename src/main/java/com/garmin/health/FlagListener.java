package com.garmin.health;

/**
 * The listener interface for receiving flag changes.
 */
public interface FlagListener {

  /**
   * A state of a flag changed.
   *
   * @param flag    The flag that was changed.
   * @param enabled The value.
   */
  void onFlagChanged(String flag, boolean enabled);
}
