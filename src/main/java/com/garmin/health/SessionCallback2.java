package com.garmin.health;

/**
 * Single-method callback, usable as a lambda; receives a CallbackDelayMessage.
 */
public interface SessionCallback2 {
   void onSession(CallbackDelayMessage message);
}
