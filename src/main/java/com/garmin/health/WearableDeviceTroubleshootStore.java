package com.garmin.health;

/**
 * FIT message number 289, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WearableDeviceTroubleshootStore extends FitMessage {
    public WearableDeviceTroubleshootStore(FitMessage message) {
        super(message);
    }
}
