package com.garmin.health;

/**
 * FIT message number 67, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EventInfo extends FitMessage {
    public EventInfo(FitMessage message) {
        super(message);
    }
}
