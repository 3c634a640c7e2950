package com.garmin.health;

/**
 * FIT message number 245, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class NotificationData2 extends FitMessage {
    public NotificationData2(FitMessage message) {
        super(message);
    }
}
