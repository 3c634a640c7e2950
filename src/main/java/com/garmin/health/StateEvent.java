package com.garmin.health;

/**
 * FIT message number 301, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class StateEvent extends FitMessage {
    public StateEvent(FitMessage message) {
        super(message);
    }
}
