package com.garmin.health;

/**
 * FIT message number 112, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TrackerEvent extends FitMessage {
    public TrackerEvent(FitMessage message) {
        super(message);
    }
}
