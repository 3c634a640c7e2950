package com.garmin.health;

/**
 * FIT message number 93, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpindleSettingsMessage extends FitMessage {
    public SpindleSettingsMessage(FitMessage message) {
        super(message);
    }
}
