package com.garmin.health;

/**
 * FIT message number 235, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BatSensorMessage extends FitMessage {
    public BatSensorMessage(FitMessage message) {
        super(message);
    }
}
