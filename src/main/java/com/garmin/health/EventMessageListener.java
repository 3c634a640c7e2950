/*
 * Single-method listener that receives an EventMessage (FIT message 38) through onEvent.
 */
package com.garmin.health;

public interface EventMessageListener {
    void onEvent(EventMessage event);
}
