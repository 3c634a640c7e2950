package com.garmin.health;

/**
 * FIT message number 201, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RidePlayerMessage extends FitMessage {
    public RidePlayerMessage(FitMessage message) {
        super(message);
    }
}
