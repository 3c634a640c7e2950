package com.garmin.health;

/**
 * FIT message number 439, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AccelCalibrationRecord extends FitMessage {
    public AccelCalibrationRecord(FitMessage message) {
        super(message);
    }
}
