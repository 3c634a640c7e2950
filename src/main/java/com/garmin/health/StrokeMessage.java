package com.garmin.health;

/**
 * FIT message number 101, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class StrokeMessage extends FitMessage {
    public StrokeMessage(FitMessage message) {
        super(message);
    }
}
