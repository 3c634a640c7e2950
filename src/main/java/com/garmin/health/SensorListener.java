package com.garmin.health;

/**
 * <p>Interface for the listener. Provides a callback mechanism for communicating transitions in the
 * state of the object being listened to.
 *
 */
public interface SensorListener {

    /**
     * Called when a sensor changes state.
     *
     * @param sensor that has its state updated.
     */
    void onChanged(TankUpdateMesg sensor);
}
