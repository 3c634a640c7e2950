/*
 * Listener that is handed VideoMessage events through onEvent.
 */
package com.garmin.health;

public interface VideoMessageListener {
  void onEvent(VideoMessage videoEvent);
}
