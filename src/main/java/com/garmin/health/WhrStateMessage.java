package com.garmin.health;

/**
 * FIT message number 199, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WhrStateMessage extends FitMessage {
    public WhrStateMessage(FitMessage message) {
        super(message);
    }
}
