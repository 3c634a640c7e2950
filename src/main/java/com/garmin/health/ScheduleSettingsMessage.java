package com.garmin.health;

/**
 * FIT message number 309, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ScheduleSettingsMessage extends FitMessage {
    public ScheduleSettingsMessage(FitMessage message) {
        super(message);
    }
}
