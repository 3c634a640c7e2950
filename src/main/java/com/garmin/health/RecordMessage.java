package com.garmin.health;

/**
 * FIT message number 37, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RecordMessage extends FitMessage {
    public RecordMessage(FitMessage message) {
        super(message);
    }
}
