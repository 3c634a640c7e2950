/*
 * Callback interface whose single method receives an EventData2 value.
 */
package com.garmin.health;

public interface EventListener12 {
    void onEvent(EventData2 eventData);
}
