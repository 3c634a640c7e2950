package com.garmin.health;

/**
 * FIT message number 194, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ShotSummaryMessage extends FitMessage {
    public ShotSummaryMessage(FitMessage message) {
        super(message);
    }
}
