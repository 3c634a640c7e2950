package com.garmin.health;

/**
 * FIT message number 394, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class KeyStatusMessage extends FitMessage {
    public KeyStatusMessage(FitMessage message) {
        super(message);
    }
}
