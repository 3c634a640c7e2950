package com.garmin.health;

/**
 * FIT message number 182, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MenuMessage extends FitMessage {
    public MenuMessage(FitMessage message) {
        super(message);
    }
}
