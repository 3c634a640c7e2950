package com.garmin.health;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface Listener5 {
   void onEvent(ListenerEvent event);
}
