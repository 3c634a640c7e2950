package com.garmin.health;

/**
 * FIT message number 47, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AdvancedDistanceMessage extends FitMessage {
    public AdvancedDistanceMessage(FitMessage message) {
        super(message);
    }
}
