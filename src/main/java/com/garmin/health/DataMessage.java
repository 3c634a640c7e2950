package com.garmin.health;

/**
 * FIT message number 61, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataMessage extends FitMessage {
    public DataMessage(FitMessage message) {
        super(message);
    }
}
