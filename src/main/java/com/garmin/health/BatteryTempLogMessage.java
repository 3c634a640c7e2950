package com.garmin.health;

/**
 * FIT message number 369, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BatteryTempLogMessage extends FitMessage {
    public BatteryTempLogMessage(FitMessage message) {
        super(message);
    }
}
