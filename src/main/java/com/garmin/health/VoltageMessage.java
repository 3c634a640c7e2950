package com.garmin.health;

/**
 * FIT message number 208, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VoltageMessage extends FitMessage {
    public VoltageMessage(FitMessage message) {
        super(message);
    }
}
