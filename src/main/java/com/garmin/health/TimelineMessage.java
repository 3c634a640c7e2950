package com.garmin.health;

/**
 * FIT message number 375, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class TimelineMessage extends FitMessage {
    public TimelineMessage(FitMessage message) {
        super(message);
    }
}
