package com.garmin.health;

/**
 * FIT message number 265, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataPageMessage extends FitMessage {
    public DataPageMessage(FitMessage message) {
        super(message);
    }
}
