package com.garmin.health;

/**
 * FIT message number 206, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LapRecordMessage extends FitMessage {
    public LapRecordMessage(FitMessage message) {
        super(message);
    }
}
