package com.garmin.health;

/**
 * FIT message number 115, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BleDeviceMessage extends FitMessage {
    public BleDeviceMessage(FitMessage message) {
        super(message);
    }
}
