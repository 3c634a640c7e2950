package com.garmin.health;

/**
 * FIT message number 277, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Event3 extends FitMessage {
    public Event3(FitMessage message) {
        super(message);
    }
}
