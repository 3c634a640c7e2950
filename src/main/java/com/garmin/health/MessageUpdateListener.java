/*
 * Callback through which each MessageUpdate is delivered to onMessage.
 */
package com.garmin.health;

public interface MessageUpdateListener {
  void onMessage(MessageUpdate update);
}
