package com.garmin.health;

/**
 * FIT message number 14, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DiveSettingsMessage extends FitMessage {
    public DiveSettingsMessage(FitMessage message) {
        super(message);
    }
}
