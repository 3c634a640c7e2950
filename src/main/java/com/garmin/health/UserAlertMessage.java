package com.garmin.health;

/**
 * FIT message number 262, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UserAlertMessage extends FitMessage {
    public UserAlertMessage(FitMessage message) {
        super(message);
    }
}
