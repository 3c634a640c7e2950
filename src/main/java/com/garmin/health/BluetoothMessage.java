package com.garmin.health;

/**
 * FIT message number 143, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BluetoothMessage extends FitMessage {
    public BluetoothMessage(FitMessage message) {
        super(message);
    }
}
