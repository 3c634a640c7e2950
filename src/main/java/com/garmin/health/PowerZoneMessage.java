package com.garmin.health;

/**
 * FIT message number 70, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerZoneMessage extends FitMessage {
    public PowerZoneMessage(FitMessage message) {
        super(message);
    }
}
