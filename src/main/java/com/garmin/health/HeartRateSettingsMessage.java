package com.garmin.health;

/**
 * FIT message number 211, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HeartRateSettingsMessage extends FitMessage {
    public HeartRateSettingsMessage(FitMessage message) {
        super(message);
    }
}
