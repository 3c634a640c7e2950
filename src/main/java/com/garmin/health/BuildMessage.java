package com.garmin.health;

/**
 * FIT message number 224, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BuildMessage extends FitMessage {
    public BuildMessage(FitMessage message) {
        super(message);
    }
}
