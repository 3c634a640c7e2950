package com.garmin.health;

/**
 * FIT message number 203, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TargetMessage extends FitMessage {
    public TargetMessage(FitMessage message) {
        super(message);
    }
}
