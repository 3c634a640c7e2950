package com.garmin.health;

/**
 * FIT message number 318, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SwimEventMessage extends FitMessage {
    public SwimEventMessage(FitMessage message) {
        super(message);
    }
}
