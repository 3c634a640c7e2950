package com.garmin.health;

/**
 * FIT message number 222, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class KeyMessage extends FitMessage {
    public KeyMessage(FitMessage message) {
        super(message);
    }
}
