package com.garmin.health;

/**
 * FIT message number 190, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HeartRateZoneMessage extends FitMessage {
    public HeartRateZoneMessage(FitMessage message) {
        super(message);
    }
}
