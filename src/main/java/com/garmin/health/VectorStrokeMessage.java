package com.garmin.health;

/**
 * FIT message number 146, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VectorStrokeMessage extends FitMessage {
    public VectorStrokeMessage(FitMessage message) {
        super(message);
    }
}
