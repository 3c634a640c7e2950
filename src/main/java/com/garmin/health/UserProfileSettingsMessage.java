package com.garmin.health;

/**
 * FIT message number 216, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UserProfileSettingsMessage extends FitMessage {
    public UserProfileSettingsMessage(FitMessage message) {
        super(message);
    }
}
