package com.garmin.health;

/**
 * FIT message number 252, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AccelBinMessage extends FitMessage {
    public AccelBinMessage(FitMessage message) {
        super(message);
    }
}
