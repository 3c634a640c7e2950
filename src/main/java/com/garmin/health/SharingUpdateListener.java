package com.garmin.health;

/**
 * Listener for SharingUpdate
 */
public interface SharingUpdateListener {

  /**
   * Called with a SharingUpdate. No nullability is declared for the argument.
   */
  void onUpdate(SharingUpdate update);
}
