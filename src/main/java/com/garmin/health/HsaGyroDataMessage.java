package com.garmin.health;

/**
 * FIT message number 305, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HsaGyroDataMessage extends FitMessage {
    public HsaGyroDataMessage(FitMessage message) {
        super(message);
    }
}
