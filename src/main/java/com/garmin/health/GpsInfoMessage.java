package com.garmin.health;

/**
 * FIT message number 53, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GpsInfoMessage extends FitMessage {
    public GpsInfoMessage(FitMessage message) {
        super(message);
    }
}
