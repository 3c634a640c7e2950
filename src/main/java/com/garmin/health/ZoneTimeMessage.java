package com.garmin.health;

/**
 * FIT message number 253, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ZoneTimeMessage extends FitMessage {
    public ZoneTimeMessage(FitMessage message) {
        super(message);
    }
}
