package com.garmin.health;

/**
 * FIT message number 335, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AlarmSettingsMessage extends FitMessage {
    public AlarmSettingsMessage(FitMessage message) {
        super(message);
    }
}
