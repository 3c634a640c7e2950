package com.garmin.health;

/**
 * FIT message number 320, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ZoneInfoMessage extends FitMessage {
    public ZoneInfoMessage(FitMessage message) {
        super(message);
    }
}
