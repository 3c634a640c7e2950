package com.garmin.health;

/**
 * Interface to listen to AccelerometerTemperatureCalibrationOffset messages.
 */
public interface MessageEventListener {
    /**
     * Single abstract method, so a lambda can implement this listener.
     */
    void accept(AccelTempCalOffsetMesg mesg);
}
