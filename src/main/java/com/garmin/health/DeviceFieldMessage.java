package com.garmin.health;

/**
 * FIT message number 264, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DeviceFieldMessage extends FitMessage {
    public DeviceFieldMessage(FitMessage message) {
        super(message);
    }
}
