package com.garmin.health;

/**
 * FIT message number 261, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EventData extends FitMessage {
    public EventData(FitMessage message) {
        super(message);
    }
}
