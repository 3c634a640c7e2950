package com.garmin.health;

/**
 * FIT message number 159, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DeviceEventMessage extends FitMessage {
    public DeviceEventMessage(FitMessage message) {
        super(message);
    }
}
