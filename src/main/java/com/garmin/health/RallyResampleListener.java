package com.garmin.health;

/**
 * Receives a {@link RallyResampleMessage}.
 */
public interface RallyResampleListener {

    /**
     * Receives a RallyResampleMessage. As the only method, it can be implemented by a lambda.
     */
    void onTask(RallyResampleMessage result);

}
