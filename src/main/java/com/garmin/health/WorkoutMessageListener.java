/*
 * Listener interface whose single method receives a WorkoutMessage.
 */
package com.garmin.health;

public interface WorkoutMessageListener {
    void onMessage(WorkoutMessage message);
}
