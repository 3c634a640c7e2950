package com.garmin.health;

/**
 * FIT message number 316, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DeviceStatsMessage extends FitMessage {
    public DeviceStatsMessage(FitMessage message) {
        super(message);
    }
}
