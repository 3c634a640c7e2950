package com.garmin.health;

/**
 * FIT message number 193, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerCalibrationMessage extends FitMessage {
    public PowerCalibrationMessage(FitMessage message) {
        super(message);
    }
}
