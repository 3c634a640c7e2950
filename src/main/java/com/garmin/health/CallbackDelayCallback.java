/*
 * Callback receiving a CallbackDelayMessage through its onSession method.
 */
package com.garmin.health;

public interface CallbackDelayCallback {
   void onSession(CallbackDelayMessage message);
}
