package com.garmin.health;

/**
 * FIT message number 164, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LapSplitMessage extends FitMessage {
    public LapSplitMessage(FitMessage message) {
        super(message);
    }
}
