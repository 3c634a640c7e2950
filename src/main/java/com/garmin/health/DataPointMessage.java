package com.garmin.health;

/**
 * FIT message number 162, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataPointMessage extends FitMessage {
    public DataPointMessage(FitMessage message) {
        super(message);
    }
}
