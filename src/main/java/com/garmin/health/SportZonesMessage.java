package com.garmin.health;

/**
 * FIT message number 5, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SportZonesMessage extends FitMessage {
    public SportZonesMessage(FitMessage message) {
        super(message);
    }
}
