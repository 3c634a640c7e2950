package com.garmin.health;

/**
 * FIT message number 209, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DisplayDataMessage extends FitMessage {
    public DisplayDataMessage(FitMessage message) {
        super(message);
    }
}
