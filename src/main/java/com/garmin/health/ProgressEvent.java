package com.garmin.health;

/**
 * FIT message number 387, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ProgressEvent extends FitMessage {
    public ProgressEvent(FitMessage message) {
        super(message);
    }
}
