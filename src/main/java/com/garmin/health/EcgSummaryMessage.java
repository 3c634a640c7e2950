package com.garmin.health;

/**
 * FIT message number 338, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EcgSummaryMessage extends FitMessage {
    public EcgSummaryMessage(FitMessage message) {
        super(message);
    }
}
