package com.garmin.health;

/**
 * FIT message number 40, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TrainingSummaryMessage extends FitMessage {
    public TrainingSummaryMessage(FitMessage message) {
        super(message);
    }
}
