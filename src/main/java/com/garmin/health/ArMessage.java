package com.garmin.health;

/**
 * FIT message number 423, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ArMessage extends FitMessage {
    public ArMessage(FitMessage message) {
        super(message);
    }
}
