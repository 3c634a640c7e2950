package com.garmin.health;

/**
 * A single abstract method, so a lambda can serve as the listener.
 */
public interface HealthEventListener {
    void onEvent(AntTimeoutLogMesg event);
}
