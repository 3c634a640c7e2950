package com.garmin.health;

/**
 * FIT message number 412, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class XuSettingsMessage extends FitMessage {
    public XuSettingsMessage(FitMessage message) {
        super(message);
    }
}
