package com.garmin.health;

/**
 * FIT message number 373, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MorningReportSettings extends FitMessage {
    public MorningReportSettings(FitMessage message) {
        super(message);
    }
}
