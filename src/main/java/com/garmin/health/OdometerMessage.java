package com.garmin.health;

/**
 * FIT message number 371, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class OdometerMessage extends FitMessage {
    public OdometerMessage(FitMessage message) {
        super(message);
    }
}
