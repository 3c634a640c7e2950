package com.garmin.health;

/**
 * FIT message number 218, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimeMessage extends FitMessage {
    public TimeMessage(FitMessage message) {
        super(message);
    }
}
