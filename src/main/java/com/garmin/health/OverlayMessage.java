package com.garmin.health;

/**
 * FIT message number 66, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class OverlayMessage extends FitMessage {
    public OverlayMessage(FitMessage message) {
        super(message);
    }
}
