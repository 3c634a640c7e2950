package com.garmin.health;

/**
 * FIT message number 368, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpeedAdjustMessage extends FitMessage {
    public SpeedAdjustMessage(FitMessage message) {
        super(message);
    }
}
