package com.garmin.health;

/**
 * FIT message number 249, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class StrainStateMessage extends FitMessage {
    public StrainStateMessage(FitMessage message) {
        super(message);
    }
}
