package com.garmin.health;

/**
 * FIT message number 420, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AbsoluteMessage extends FitMessage {
    public AbsoluteMessage(FitMessage message) {
        super(message);
    }
}
