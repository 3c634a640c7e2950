package com.garmin.health;

/**
 * FIT message number 284, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataMetaMessage extends FitMessage {
    public DataMetaMessage(FitMessage message) {
        super(message);
    }
}
