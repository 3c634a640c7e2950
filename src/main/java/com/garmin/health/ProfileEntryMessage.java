package com.garmin.health;

/**
 * FIT message number 288, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ProfileEntryMessage extends FitMessage {
    public ProfileEntryMessage(FitMessage message) {
        super(message);
    }
}
