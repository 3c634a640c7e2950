package com.garmin.health;

/**
 * FIT message number 308, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HsaHrDataMessage extends FitMessage {
    public HsaHrDataMessage(FitMessage message) {
        super(message);
    }
}
