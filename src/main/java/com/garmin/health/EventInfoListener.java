/*
 * Listener that receives an EventInfo message through onEvent, shaped like EventInfoCallback.
 */
package com.garmin.health;

public interface EventInfoListener {
   void onEvent(EventInfo event);
}
