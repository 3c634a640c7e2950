package com.garmin.health;

/**
 * FIT message number 4, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrZonesMessage extends FitMessage {
    public HrZonesMessage(FitMessage message) {
        super(message);
    }
}
