package com.garmin.health;

/**
 * FIT message number 44, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SpeedTargetMessage extends FitMessage {
    public SpeedTargetMessage(FitMessage message) {
        super(message);
    }
}
