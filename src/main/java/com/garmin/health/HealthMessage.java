package com.garmin.health;

/**
 * FIT message number 395, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HealthMessage extends FitMessage {
    public HealthMessage(FitMessage message) {
        super(message);
    }
}
