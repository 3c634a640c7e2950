package com.garmin.health;

/**
 * FIT message number 173, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VectorPathMessage extends FitMessage {
    public VectorPathMessage(FitMessage message) {
        super(message);
    }
}
