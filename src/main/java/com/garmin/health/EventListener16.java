package com.garmin.health;

public interface EventListener16 {
  /**
   * Has a single abstract method, so a lambda can implement it.
   */
  void onEvent(VideoMessage videoEvent);
}
