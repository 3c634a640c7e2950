package com.garmin.health;

/**
 * FIT message number 207, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class NotificationSettingsMessage extends FitMessage {
    public NotificationSettingsMessage(FitMessage message) {
        super(message);
    }
}
