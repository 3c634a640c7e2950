package com.garmin.health;

/**
 * FIT message number 170, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Notification2 extends FitMessage {
    public Notification2(FitMessage message) {
        super(message);
    }
}
