package com.garmin.health;

/**
 * FIT message number 436, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LowWindMessage extends FitMessage {
    public LowWindMessage(FitMessage message) {
        super(message);
    }
}
