package com.garmin.health;

/**
 * FIT message number 407, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class OcPlayerMessage extends FitMessage {
    public OcPlayerMessage(FitMessage message) {
        super(message);
    }
}
