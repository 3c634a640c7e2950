package com.garmin.health;

/**
 * FIT message number 116, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SyncResult2 extends FitMessage {
    public SyncResult2(FitMessage message) {
        super(message);
    }
}
