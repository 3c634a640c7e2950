package com.garmin.health;

/**
 * FIT message number 38, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EventMessage extends FitMessage {
    public EventMessage(FitMessage message) {
        super(message);
    }
}
