package com.garmin.health;

/**
 * FIT message number 351, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResponseEvent2 extends FitMessage {
    public ResponseEvent2(FitMessage message) {
        super(message);
    }
}
