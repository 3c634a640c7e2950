package com.garmin.health;

/**
 * FIT message number 283, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WaterMessage extends FitMessage {
    public WaterMessage(FitMessage message) {
        super(message);
    }
}
