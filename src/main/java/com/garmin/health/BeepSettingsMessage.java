package com.garmin.health;

/**
 * FIT message number 259, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BeepSettingsMessage extends FitMessage {
    public BeepSettingsMessage(FitMessage message) {
        super(message);
    }
}
