package com.garmin.health;

/**
 * FIT message number 263, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DataEvent2 extends FitMessage {
    public DataEvent2(FitMessage message) {
        super(message);
    }
}
