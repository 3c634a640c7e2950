package com.garmin.health;

/**
 * FIT message number 358, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SportCustomMessage extends FitMessage {
    public SportCustomMessage(FitMessage message) {
        super(message);
    }
}
