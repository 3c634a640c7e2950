package com.garmin.health;

/**
 * FIT message number 13, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimeInZoneMessage extends FitMessage {
    public TimeInZoneMessage(FitMessage message) {
        super(message);
    }
}
