package com.garmin.health;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface ItemListener2 {
   void onItem(StepLogMessage event);
}
