package com.garmin.health;

/**
 * FIT message number 385, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GpsRecordMessage extends FitMessage {
    public GpsRecordMessage(FitMessage message) {
        super(message);
    }
}
