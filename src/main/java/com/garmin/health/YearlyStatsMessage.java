package com.garmin.health;

/**
 * FIT message number 393, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class YearlyStatsMessage extends FitMessage {
    public YearlyStatsMessage(FitMessage message) {
        super(message);
    }
}
