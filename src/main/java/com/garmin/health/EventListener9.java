package com.garmin.health;

/**
 * Functional interface shape, usable as a lambda or method reference.
 */
public interface EventListener9 {
   void onEvent(EventInfo event);
}
