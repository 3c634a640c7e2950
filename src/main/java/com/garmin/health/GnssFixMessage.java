package com.garmin.health;

/**
 * FIT message number 327, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GnssFixMessage extends FitMessage {
    public GnssFixMessage(FitMessage message) {
        super(message);
    }
}
