package com.garmin.health;

/**
 * FIT message number 356, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SensorStatusMessage extends FitMessage {
    public SensorStatusMessage(FitMessage message) {
        super(message);
    }
}
