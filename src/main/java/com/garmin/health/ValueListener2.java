package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface ValueListener2 {
   void onValue(ValueUpdate value);
}
