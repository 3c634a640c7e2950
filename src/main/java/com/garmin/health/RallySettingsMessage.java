package com.garmin.health;

/**
 * FIT message number 447, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RallySettingsMessage extends FitMessage {
    public RallySettingsMessage(FitMessage message) {
        super(message);
    }
}
