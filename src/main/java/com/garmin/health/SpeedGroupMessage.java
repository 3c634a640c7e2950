package com.garmin.health;

/**
 * FIT message number 334, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpeedGroupMessage extends FitMessage {
    public SpeedGroupMessage(FitMessage message) {
        super(message);
    }
}
