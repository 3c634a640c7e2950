package com.garmin.health;

/**
 * FIT message number 269, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerOffMessage extends FitMessage {
    public PowerOffMessage(FitMessage message) {
        super(message);
    }
}
