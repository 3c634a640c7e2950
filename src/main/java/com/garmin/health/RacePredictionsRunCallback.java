/*
 * Callback that is handed a RacePredictionsRunMessage through onResult.
 */
package com.garmin.health;

public interface RacePredictionsRunCallback {
    void onResult(RacePredictionsRunMessage message);
}
