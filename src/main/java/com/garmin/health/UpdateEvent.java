package com.garmin.health;

/**
 * FIT message number 168, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UpdateEvent extends FitMessage {
    public UpdateEvent(FitMessage message) {
        super(message);
    }
}
