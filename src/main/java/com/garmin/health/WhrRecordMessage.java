package com.garmin.health;

/**
 * FIT message number 204, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WhrRecordMessage extends FitMessage {
    public WhrRecordMessage(FitMessage message) {
        super(message);
    }
}
