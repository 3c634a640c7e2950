package com.garmin.health;

/**
 * FIT message number 131, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SyncEventLegacy extends FitMessage {
    public SyncEventLegacy(FitMessage message) {
        super(message);
    }
}
