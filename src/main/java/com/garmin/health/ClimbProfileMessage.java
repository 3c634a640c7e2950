package com.garmin.health;

/**
 * FIT message number 137, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ClimbProfileMessage extends FitMessage {
    public ClimbProfileMessage(FitMessage message) {
        super(message);
    }
}
