package com.garmin.health;

/**
 * FIT message number 258, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EventData2 extends FitMessage {
    public EventData2(FitMessage message) {
        super(message);
    }
}
