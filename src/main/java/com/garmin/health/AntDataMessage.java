package com.garmin.health;

/**
 * FIT message number 82, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AntDataMessage extends FitMessage {
    public AntDataMessage(FitMessage message) {
        super(message);
    }
}
