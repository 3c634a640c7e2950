package com.garmin.health;

/**
 * FIT message number 323, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimeZoneSettingsMessage extends FitMessage {
    public TimeZoneSettingsMessage(FitMessage message) {
        super(message);
    }
}
