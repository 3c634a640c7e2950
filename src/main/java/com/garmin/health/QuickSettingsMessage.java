package com.garmin.health;

/**
 * FIT message number 381, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class QuickSettingsMessage extends FitMessage {
    public QuickSettingsMessage(FitMessage message) {
        super(message);
    }
}
