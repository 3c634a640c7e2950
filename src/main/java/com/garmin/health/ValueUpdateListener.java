/*
 * Listener interface that hands a ValueUpdate to onValue.
 */
package com.garmin.health;

public interface ValueUpdateListener {
   void onValue(ValueUpdate value);
}
