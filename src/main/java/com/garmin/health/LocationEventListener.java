/*
 * Single-method callback that receives a LocationEvent.
 */
package com.garmin.health;

public interface LocationEventListener {
    void onLocationEvent(LocationEvent event);
}
