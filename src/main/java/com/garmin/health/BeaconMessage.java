package com.garmin.health;

/**
 * FIT message number 388, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BeaconMessage extends FitMessage {
    public BeaconMessage(FitMessage message) {
        super(message);
    }
}
