/*
 * Single-method callback that receives an EventData message through onEvent.
 */
package com.garmin.health;

public interface EventDataCallback {
    void onEvent(EventData event);
}
