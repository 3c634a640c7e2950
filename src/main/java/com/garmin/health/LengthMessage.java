package com.garmin.health;

/**
 * FIT message number 21, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LengthMessage extends FitMessage {
    public LengthMessage(FitMessage message) {
        super(message);
    }
}
