package com.garmin.health;

/**
 * FIT message number 376, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AdvancedMessage extends FitMessage {
    public AdvancedMessage(FitMessage message) {
        super(message);
    }
}
