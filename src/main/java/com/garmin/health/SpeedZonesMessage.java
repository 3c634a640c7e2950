package com.garmin.health;

/**
 * FIT message number 9, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpeedZonesMessage extends FitMessage {
    public SpeedZonesMessage(FitMessage message) {
        super(message);
    }
}
