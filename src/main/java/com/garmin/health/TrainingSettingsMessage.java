package com.garmin.health;

/**
 * FIT message number 229, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TrainingSettingsMessage extends FitMessage {
    public TrainingSettingsMessage(FitMessage message) {
        super(message);
    }
}
