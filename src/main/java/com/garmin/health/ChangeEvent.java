package com.garmin.health;

/**
 * FIT message number 435, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ChangeEvent extends FitMessage {
    public ChangeEvent(FitMessage message) {
        super(message);
    }
}
