package com.garmin.health;

/**
 * FIT message number 367, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AntFsMessage extends FitMessage {
    public AntFsMessage(FitMessage message) {
        super(message);
    }
}
