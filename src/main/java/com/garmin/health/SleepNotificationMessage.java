package com.garmin.health;

/**
 * FIT message number 298, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SleepNotificationMessage extends FitMessage {
    public SleepNotificationMessage(FitMessage message) {
        super(message);
    }
}
