package com.garmin.health;

/**
 * FIT message number 128, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerStatusMessage extends FitMessage {
    public PowerStatusMessage(FitMessage message) {
        super(message);
    }
}
