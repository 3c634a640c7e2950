package com.garmin.health;

/**
 * FIT message number 165, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ErrorEvent extends FitMessage {
    public ErrorEvent(FitMessage message) {
        super(message);
    }
}
