package com.garmin.health;

/**
 * FIT message number 80, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SensorResult extends FitMessage {
    public SensorResult(FitMessage message) {
        super(message);
    }
}
