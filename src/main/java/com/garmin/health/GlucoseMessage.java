package com.garmin.health;

/**
 * FIT message number 62, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GlucoseMessage extends FitMessage {
    public GlucoseMessage(FitMessage message) {
        super(message);
    }
}
