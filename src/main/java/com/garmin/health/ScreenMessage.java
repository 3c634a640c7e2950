package com.garmin.health;

/**
 * FIT message number 152, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ScreenMessage extends FitMessage {
    public ScreenMessage(FitMessage message) {
        super(message);
    }
}
