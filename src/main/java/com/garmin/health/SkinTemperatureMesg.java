package com.garmin.health;

/**
 * FIT message number 409, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SkinTemperatureMesg extends FitMessage {
    public SkinTemperatureMesg(FitMessage message) {
        super(message);
    }
}
