package com.garmin.health;

/**
 * FIT message number 130, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class StatusEvent extends FitMessage {
    public StatusEvent(FitMessage message) {
        super(message);
    }
}
