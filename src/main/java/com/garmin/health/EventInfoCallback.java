/*
 * Single-method callback that receives an EventInfo message through onEvent.
 */
package com.garmin.health;

public interface EventInfoCallback {
   void onEvent(EventInfo event);
}
