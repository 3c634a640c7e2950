package com.garmin.health;

/**
 * FIT message number 403, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AcWrMessage extends FitMessage {
    public AcWrMessage(FitMessage message) {
        super(message);
    }
}
