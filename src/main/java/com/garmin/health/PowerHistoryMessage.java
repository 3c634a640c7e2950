package com.garmin.health;

/**
 * FIT message number 129, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerHistoryMessage extends FitMessage {
    public PowerHistoryMessage(FitMessage message) {
        super(message);
    }
}
