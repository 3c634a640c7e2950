package com.garmin.health;

/**
 * FIT message number 60, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ClimbMessage extends FitMessage {
    public ClimbMessage(FitMessage message) {
        super(message);
    }
}
