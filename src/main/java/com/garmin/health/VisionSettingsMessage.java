package com.garmin.health;

/**
 * FIT message number 365, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VisionSettingsMessage extends FitMessage {
    public VisionSettingsMessage(FitMessage message) {
        super(message);
    }
}
