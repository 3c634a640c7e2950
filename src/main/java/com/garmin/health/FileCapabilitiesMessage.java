package com.garmin.health;

/**
 * FIT message number 1, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class FileCapabilitiesMessage extends FitMessage {
    public FileCapabilitiesMessage(FitMessage message) {
        super(message);
    }
}
