package com.garmin.health;

/**
 * FIT message number 248, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class StrainSettingsMessage extends FitMessage {
    public StrainSettingsMessage(FitMessage message) {
        super(message);
    }
}
