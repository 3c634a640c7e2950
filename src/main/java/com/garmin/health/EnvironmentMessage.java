package com.garmin.health;

/**
 * FIT message number 399, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class EnvironmentMessage extends FitMessage {
    public EnvironmentMessage(FitMessage message) {
        super(message);
    }
}
