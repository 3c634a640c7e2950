package com.garmin.health;

/**
 * FIT message number 413, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class QuickMessage extends FitMessage {
    public QuickMessage(FitMessage message) {
        super(message);
    }
}
