package com.garmin.health;

/**
 * FIT message number 377, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataStatusMessage extends FitMessage {
    public DataStatusMessage(FitMessage message) {
        super(message);
    }
}
