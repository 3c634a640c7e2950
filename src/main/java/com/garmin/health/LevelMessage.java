package com.garmin.health;

/**
 * FIT message number 313, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class LevelMessage extends FitMessage {
    public LevelMessage(FitMessage message) {
        super(message);
    }
}
