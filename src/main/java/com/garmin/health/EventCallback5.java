package com.garmin.health;

/**
 * Callback that receives an EventInfo.
 */
public interface EventCallback5 {
   void onEvent(EventInfo event);
}
