package com.garmin.health;

/**
 * FIT message number 133, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ZoneSettingsMessage extends FitMessage {
    public ZoneSettingsMessage(FitMessage message) {
        super(message);
    }
}
