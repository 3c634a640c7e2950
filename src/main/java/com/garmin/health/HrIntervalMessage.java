package com.garmin.health;

/**
 * FIT message number 380, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrIntervalMessage extends FitMessage {
    public HrIntervalMessage(FitMessage message) {
        super(message);
    }
}
