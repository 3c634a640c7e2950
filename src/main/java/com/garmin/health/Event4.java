package com.garmin.health;

/**
 * FIT message number 302, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Event4 extends FitMessage {
    public Event4(FitMessage message) {
        super(message);
    }
}
