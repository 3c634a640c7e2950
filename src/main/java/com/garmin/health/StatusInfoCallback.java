/*
 * Callback that passes a StatusInfo to the implementer, with the same signature as
 * StatusInfoListener.
 */
package com.garmin.health;

public interface StatusInfoCallback {
   void onStatus(StatusInfo status);
}
