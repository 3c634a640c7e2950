package com.garmin.health;

/**
 * FIT message number 114, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataEvent extends FitMessage {
    public DataEvent(FitMessage message) {
        super(message);
    }
}
