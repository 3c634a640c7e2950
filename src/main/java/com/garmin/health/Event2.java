package com.garmin.health;

/**
 * FIT message number 95, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Event2 extends FitMessage {
    public Event2(FitMessage message) {
        super(message);
    }
}
