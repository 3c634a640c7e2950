/*
 * Callback handed an AccelCalibrationRecord through its single method, onResult.
 */
package com.garmin.health;

public interface AccelCalibrationRecordListener {

    void onResult(AccelCalibrationRecord accelCalibrationRecord);
}
