package com.garmin.health;

/**
 * FIT message number 180, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BikeLightButtonSettingsMessage extends FitMessage {
    public BikeLightButtonSettingsMessage(FitMessage message) {
        super(message);
    }
}
