package com.garmin.health;

/**
 * FIT message number 55, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ActivityRecord extends FitMessage {
    public ActivityRecord(FitMessage message) {
        super(message);
    }
}
