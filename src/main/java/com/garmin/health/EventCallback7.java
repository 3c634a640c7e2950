package com.garmin.health;

public interface EventCallback7 {
    /**
     * One abstract method, so a lambda or method reference can implement it.
     */
    void onEvent(EventData event);
}
