package com.garmin.health;

/**
 * FIT message number 406, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AudioSettingsMessage extends FitMessage {
    public AudioSettingsMessage(FitMessage message) {
        super(message);
    }
}
