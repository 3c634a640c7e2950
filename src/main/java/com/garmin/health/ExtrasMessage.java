package com.garmin.health;

/**
 * FIT message number 177, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ExtrasMessage extends FitMessage {
    public ExtrasMessage(FitMessage message) {
        super(message);
    }
}
