package com.garmin.health;

/**
 * FIT message number 167, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SubSecondMessage extends FitMessage {
    public SubSecondMessage(FitMessage message) {
        super(message);
    }
}
