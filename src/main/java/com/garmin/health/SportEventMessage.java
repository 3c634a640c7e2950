package com.garmin.health;

/**
 * FIT message number 384, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SportEventMessage extends FitMessage {
    public SportEventMessage(FitMessage message) {
        super(message);
    }
}
