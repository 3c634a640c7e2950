package com.garmin.health;

/**
 * FIT message number 43, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrvSummaryMessage extends FitMessage {
    public HrvSummaryMessage(FitMessage message) {
        super(message);
    }
}
