package com.garmin.health;

/**
 * FIT message number 391, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EventRecordMessage extends FitMessage {
    public EventRecordMessage(FitMessage message) {
        super(message);
    }
}
