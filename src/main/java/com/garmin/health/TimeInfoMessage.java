package com.garmin.health;

/**
 * FIT message number 280, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimeInfoMessage extends FitMessage {
    public TimeInfoMessage(FitMessage message) {
        super(message);
    }
}
