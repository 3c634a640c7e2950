package com.garmin.health;

/**
 * FIT message number 232, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HeartSettingsMessage extends FitMessage {
    public HeartSettingsMessage(FitMessage message) {
        super(message);
    }
}
