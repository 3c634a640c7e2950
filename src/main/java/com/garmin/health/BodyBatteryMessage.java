package com.garmin.health;

/**
 * FIT message number 51, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BodyBatteryMessage extends FitMessage {
    public BodyBatteryMessage(FitMessage message) {
        super(message);
    }
}
