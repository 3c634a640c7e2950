package com.garmin.health;

/**
 * FIT message number 285, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ClimbSettingsMessage extends FitMessage {
    public ClimbSettingsMessage(FitMessage message) {
        super(message);
    }
}
