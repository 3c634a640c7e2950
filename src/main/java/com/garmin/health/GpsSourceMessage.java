package com.garmin.health;

/**
 * FIT message number 200, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GpsSourceMessage extends FitMessage {
    public GpsSourceMessage(FitMessage message) {
        super(message);
    }
}
