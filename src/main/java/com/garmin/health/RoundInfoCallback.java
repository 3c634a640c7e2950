package com.garmin.health;

/**
 * Callback receiving round info results.
 */
public interface RoundInfoCallback {
    /**
     * Called with a result.
     *
     * @param param the round info result
     */
    void onResult(RoundInfoMessage param);
}
