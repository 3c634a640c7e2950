package com.garmin.health;

/**
 * FIT message number 106, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SportProfileMessage extends FitMessage {
    public SportProfileMessage(FitMessage message) {
        super(message);
    }
}
