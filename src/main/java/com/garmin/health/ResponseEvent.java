package com.garmin.health;

/**
 * FIT message number 192, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResponseEvent extends FitMessage {
    public ResponseEvent(FitMessage message) {
        super(message);
    }
}
