package com.garmin.health;

/**
 * FIT message number 405, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResponseInfo extends FitMessage {
    public ResponseInfo(FitMessage message) {
        super(message);
    }
}
