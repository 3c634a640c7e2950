package com.garmin.health;

/**
 * FIT message number 346, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EcgDataMessage extends FitMessage {
    public EcgDataMessage(FitMessage message) {
        super(message);
    }
}
