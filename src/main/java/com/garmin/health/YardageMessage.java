package com.garmin.health;

/**
 * FIT message number 417, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class YardageMessage extends FitMessage {
    public YardageMessage(FitMessage message) {
        super(message);
    }
}
