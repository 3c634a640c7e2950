package com.garmin.health;

/**
 * FIT message number 142, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WindMessage extends FitMessage {
    public WindMessage(FitMessage message) {
        super(message);
    }
}
