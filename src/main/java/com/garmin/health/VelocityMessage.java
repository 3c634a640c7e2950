package com.garmin.health;

/**
 * FIT message number 422, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VelocityMessage extends FitMessage {
    public VelocityMessage(FitMessage message) {
        super(message);
    }
}
