package com.garmin.health;

/**
 * FIT message number 317, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class NotificationSettings2Message extends FitMessage {
    public NotificationSettings2Message(FitMessage message) {
        super(message);
    }
}
