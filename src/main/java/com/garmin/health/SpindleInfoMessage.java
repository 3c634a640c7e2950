package com.garmin.health;

/**
 * FIT message number 92, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpindleInfoMessage extends FitMessage {
    public SpindleInfoMessage(FitMessage message) {
        super(message);
    }
}
