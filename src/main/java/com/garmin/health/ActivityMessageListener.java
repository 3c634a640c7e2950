package com.garmin.health;

/**
 * Callback receiving an {@link ActivityMessage} result.
 */
public interface ActivityMessageListener {

    /**
     * @param activityData the received activity data.
     */
    void onResult(final ActivityMessage activityData);
}
