package com.garmin.health;

/**
 * FIT message number 466, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResponseMessage extends FitMessage {
    public ResponseMessage(FitMessage message) {
        super(message);
    }
}
