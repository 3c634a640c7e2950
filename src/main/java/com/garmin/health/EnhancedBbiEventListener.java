package com.garmin.health;

/**
 * Listener that is notified with event data.
 */
public interface EnhancedBbiEventListener {

  /**
   * Notifies the listener of an event.
   *
   * @param activityEvent The event data.
   */
  void onEvent(ListenerEvent activityEvent);
}
