package com.garmin.health;

/**
 * FIT message number 39, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LapSummaryMessage extends FitMessage {
    public LapSummaryMessage(FitMessage message) {
        super(message);
    }
}
