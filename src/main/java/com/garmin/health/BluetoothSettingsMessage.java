package com.garmin.health;

/**
 * FIT message number 144, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BluetoothSettingsMessage extends FitMessage {
    public BluetoothSettingsMessage(FitMessage message) {
        super(message);
    }
}
