package com.garmin.health;

/**
 * FIT message number 225, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class DeviceSettingMessage extends FitMessage {
    public DeviceSettingMessage(FitMessage message) {
        super(message);
    }
}
