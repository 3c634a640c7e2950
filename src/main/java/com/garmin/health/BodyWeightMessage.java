package com.garmin.health;

/**
 * FIT message number 231, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BodyWeightMessage extends FitMessage {
    public BodyWeightMessage(FitMessage message) {
        super(message);
    }
}
