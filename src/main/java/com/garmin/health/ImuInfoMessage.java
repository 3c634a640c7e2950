package com.garmin.health;

/**
 * FIT message number 120, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ImuInfoMessage extends FitMessage {
    public ImuInfoMessage(FitMessage message) {
        super(message);
    }
}
