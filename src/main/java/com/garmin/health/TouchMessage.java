package com.garmin.health;

/**
 * FIT message number 102, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TouchMessage extends FitMessage {
    public TouchMessage(FitMessage message) {
        super(message);
    }
}
