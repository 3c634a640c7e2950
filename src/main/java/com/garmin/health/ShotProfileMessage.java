package com.garmin.health;

/**
 * FIT message number 138, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ShotProfileMessage extends FitMessage {
    public ShotProfileMessage(FitMessage message) {
        super(message);
    }
}
