package com.garmin.health;

/**
 * FIT message number 236, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BatSwingHeaderMessage extends FitMessage {
    public BatSwingHeaderMessage(FitMessage message) {
        super(message);
    }
}
