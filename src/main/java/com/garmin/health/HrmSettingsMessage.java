package com.garmin.health;

/**
 * FIT message number 8, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrmSettingsMessage extends FitMessage {
    public HrmSettingsMessage(FitMessage message) {
        super(message);
    }
}
