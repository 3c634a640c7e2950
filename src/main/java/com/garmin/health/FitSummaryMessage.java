package com.garmin.health;

/**
 * FIT message number 72, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class FitSummaryMessage extends FitMessage {
    public FitSummaryMessage(FitMessage message) {
        super(message);
    }
}
