package com.garmin.health;

/**
 * FIT message number 76, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UiStatusMessage extends FitMessage {
    public UiStatusMessage(FitMessage message) {
        super(message);
    }
}
