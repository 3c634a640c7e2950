package com.garmin.health;

/**
 * FIT message number 151, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RoundResultMessage extends FitMessage {
    public RoundResultMessage(FitMessage message) {
        super(message);
    }
}
