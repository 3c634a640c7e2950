package com.garmin.health;

/**
 * FIT message number 127, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ShoeSettingsMessage extends FitMessage {
    public ShoeSettingsMessage(FitMessage message) {
        super(message);
    }
}
