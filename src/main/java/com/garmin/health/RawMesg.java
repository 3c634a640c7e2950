package com.garmin.health;

/**
 * FIT message number 304, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RawMesg extends FitMessage {
    public RawMesg(FitMessage message) {
        super(message);
    }
}
