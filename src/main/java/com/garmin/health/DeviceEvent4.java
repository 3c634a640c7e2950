package com.garmin.health;

/**
 * FIT message number 294, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DeviceEvent4 extends FitMessage {
    public DeviceEvent4(FitMessage message) {
        super(message);
    }
}
