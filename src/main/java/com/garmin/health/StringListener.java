/*
 * Receives String values, one per call to onValue.
 */
package com.garmin.health;

public interface StringListener {
   void onValue(String value);
}
