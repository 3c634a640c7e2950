package com.garmin.health;

/**
 * FIT message number 336, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SensorMessage extends FitMessage {
    public SensorMessage(FitMessage message) {
        super(message);
    }
}
