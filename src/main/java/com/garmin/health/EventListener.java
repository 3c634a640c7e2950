package com.garmin.health;

/** Listener for incoming event messages. */
public interface EventListener {
  /**
   * Called when an event message is available.
   *
   * @param event the {@link PrrEventMessage} to process
   */
  void onEvent(PrrEventMessage event);
}
