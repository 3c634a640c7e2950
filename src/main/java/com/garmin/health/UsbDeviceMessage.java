package com.garmin.health;

/**
 * FIT message number 366, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UsbDeviceMessage extends FitMessage {
    public UsbDeviceMessage(FitMessage message) {
        super(message);
    }
}
