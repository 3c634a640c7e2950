package com.garmin.health;

/**
 * FIT message number 350, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EbikeSettingsMessage extends FitMessage {
    public EbikeSettingsMessage(FitMessage message) {
        super(message);
    }
}
