package com.garmin.health;

/**
 * FIT message number 217, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class IdentityMessage extends FitMessage {
    public IdentityMessage(FitMessage message) {
        super(message);
    }
}
