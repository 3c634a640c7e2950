package com.garmin.health;

/**
 * FIT message number 268, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimeSyncMessage extends FitMessage {
    public TimeSyncMessage(FitMessage message) {
        super(message);
    }
}
