package com.garmin.health;

/**
 * FIT message number 314, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SportSpeedMessage extends FitMessage {
    public SportSpeedMessage(FitMessage message) {
        super(message);
    }
}
