package com.garmin.health;

/**
 * FIT message number 71, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SplitMessage extends FitMessage {
    public SplitMessage(FitMessage message) {
        super(message);
    }
}
