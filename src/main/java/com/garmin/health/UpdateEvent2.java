package com.garmin.health;

/**
 * FIT message number 178, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UpdateEvent2 extends FitMessage {
    public UpdateEvent2(FitMessage message) {
        super(message);
    }
}
