package com.garmin.health;

/**
 * Callback delivering a single AccelCalibrationRecord result.
 */
public interface ResultListener16 {

    void onResult(AccelCalibrationRecord accelCalibrationRecord);
}
