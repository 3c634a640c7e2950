package com.garmin.health;

/**
 * FIT message number 210, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class BiometricSampleMessage extends FitMessage {
    public BiometricSampleMessage(FitMessage message) {
        super(message);
    }
}
